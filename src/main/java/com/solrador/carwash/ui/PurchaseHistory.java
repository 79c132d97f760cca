/*
 * Lists the purchase records for the uid stored in SPUtils, ten per page, with a running total of
 * their pay fees. setData requests one page. On success it appends the records to data, re-sums
 * every loaded fee and refreshes the list, and hasMore then compares the server's total with the
 * pages requested to decide whether load-more stays enabled. onLoadMore advances page before
 * requesting, and a failed request for a later page moves it back. Pull-to-refresh is turned off.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.adapter.PurchaseHistoryAdapter;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.PurchaseHistoryBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.solrador.carwash.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewUtils.inject applies this layout and the ViewInject fields.
 */
@ContentView(R.layout.act_purchasehistory)
public class PurchaseHistory extends Activity implements XListView.IXListViewListener {

    @ViewInject(R.id.purchistview)
    private XListView listView;
    private PurchaseHistoryAdapter purchaseHistoryAdapter;
    /**
     * Grows across pages and is given to the adapter as is, so appending to it and calling
     * notifyDataSetChanged updates the list.
     */
    private List<PurchaseHistoryBean> data = new ArrayList<>();
    private float costall = 0;

    @ViewInject(R.id.all)
    private TextView totalcost;
    int page = 1;

    /**
     * Stays -1 until a successful response, so hasMore is false and load-more stays off before
     * then.
     */
    private int total = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because it sets the layout and fills listView and totalcost before they
        // are used below.
        ViewUtils.inject(this);
        // Load-more starts disabled; configList turns it on once a response shows there are more
        // records.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        setData(page);
        getData();
    }

    private void getData() {
    }

    @OnClick(R.id.back)
    public void goBack(View view) {
        finish();
    }

    /**
     * 请求服务器数据
     * @param page
     */
    public void setData(int page) {

        // The page parameter shadows the field. The callbacks read the parameter, and only
        // onFailure writes the field, explicitly through PurchaseHistory.this.
        Utils.showProgress("正在加载", this);
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getUid(this));
        map.put("page", "" + page);
        map.put("pagesize", "10");
        HttpImpl.getInstance().costlist(new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Utils.disProgress(PurchaseHistory.this);
                // A failed further page is asked for again by the next load-more.
                if (page > 1) {
                    PurchaseHistory.this.page = page - 1;
                    configList(hasMore());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Utils.disProgress(PurchaseHistory.this);
                BaseResponse<PurchaseHistoryBean> baseResponse = new BaseResponse<PurchaseHistoryBean>(stringResponseInfo.result, PurchaseHistoryBean.class, 1);
                // A code other than 1 appends nothing but still re-sums and redraws what is
                // already loaded.
                if (baseResponse.getCode() == 1) {
                    total = baseResponse.getTotal();
                    data.addAll(baseResponse.getArray());
                }
                // 每次都对全部已加载的记录重新求和
                costall = 0;
                for (int i = 0; i < data.size(); i++) {
                    // payFee must be numeric text, or Float.valueOf throws.
                    costall += Float.valueOf(data.get(i).getPayFee());
                }
                // Rounds to two decimals: 12.345 gives Math.round(1234.5) = 1235, which becomes
                // 12.35.
                float rounded = Math.round(costall * 100.0F) / 100.0F;
                // The adapter is created on the first response only; later responses reuse it.
                if (purchaseHistoryAdapter == null) {
                    purchaseHistoryAdapter = new PurchaseHistoryAdapter(data,
                            PurchaseHistory.this);
                    listView.setAdapter(purchaseHistoryAdapter);
                } else {
                    purchaseHistoryAdapter.notifyDataSetChanged();
                }
                totalcost.setVisibility(View.VISIBLE);
                totalcost.setText("总计：" + rounded);

                configList(hasMore());
            }
        }, map);
    }

    private boolean hasMore() {
        // Compares total with the records asked for so far: with total 15, page 1 gives 15 > 10
        // (more), page 2 gives 15 > 20 (no more).
        return total > page * 10;
    }

    private void configList(boolean hasMore) {
        if (!hasMore) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // page advances before the request; onFailure rolls it back if the request fails.
        page++;
        // onLoad runs before the response arrives, so configList sees the new page with the old
        // total: with total 25 and page now 2, 25 > 20 keeps load-more on.
        onLoad();
        setData(page);
    }

    private void onLoad() {
        configList(hasMore());
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the list with the current time of day in the default locale format.
        DateFormat date = DateFormat.getTimeInstance();
        Date enddate = new Date();
        String strToday = date.format(enddate);
        listView.setRefreshTime(strToday);

    }

    public void onClick(View v) {
    }
}
