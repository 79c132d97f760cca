/*
 * Lists the user's recharge records ten per page and shows their total. onCreate requests page 1.
 * Each successful reply appends to data, recomputes the total, refreshes the list and turns
 * load-more on or off from total and page. onLoadMore moves page ahead before requesting it, and a
 * failed page after the first moves page back.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.adapter.RechargeSummaryAdapter;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.RechargeSummaryBean;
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

@ContentView(R.layout.act_rechargesummary)
public class RechargeSummary extends Activity  implements XListView.IXListViewListener{

	@ViewInject(R.id.rechargelistview)
	private XListView listView;
	@ViewInject(R.id.all)
	private TextView allmoeny;
	private RechargeSummaryAdapter rechargeSummaryAdapter;
	
	/**
	 * The adapter holds this same list, so later pages are appended to it rather than replacing
	 * it.
	 */
	private List<RechargeSummaryBean> data =new ArrayList<RechargeSummaryBean>();
	private float costall=0.0f;
	/**
	 * Last page requested; it moves ahead in onLoadMore and back when a later page fails.
	 */
	int page = 1;
	/**
	 * Record count reported by the server; it stays -1 until the first reply, so hasMore is false
	 * until then.
	 */
	private int total = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		getRechargeRecord(page);
		
		
	}
	private void getData() {
		costall = 0.0f;
		// Sums every record loaded so far. For example, 10.5 and 3.256 give 13.756, which the
		// rounding below turns into 1375.6, then 1376, then 13.76. Each chargeFee must parse as a
		// float, or Float.valueOf throws NumberFormatException.
		for (int i = 0; i < data.size(); i++) {
			costall += Float.valueOf(data.get(i).getChargeFee());
		}
		// 保留两位小数
		float rounded = Math.round(costall * 100.0f) / 100.0f;
		allmoeny.setVisibility(View.VISIBLE);
		allmoeny.setText("总计："+rounded);
		// Created once, on the first successful page; later pages only notify it.
		if (rechargeSummaryAdapter == null) {
			rechargeSummaryAdapter = new RechargeSummaryAdapter(data,this);
			listView.setAdapter(rechargeSummaryAdapter);
		} else {
			rechargeSummaryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 返回
	 */
	@OnClick(R.id.order_fragment_detail_back)
	public void goBack(View v){
		finish();
	}
	
	/**
	 * 获取充值明细
	 * 
	 */
	private void getRechargeRecord(int page) {

		Utils.showProgress("正在获取", this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SPUtils.getUid(this));
		map.put("beginTime", "");
		map.put("endTime", "");
		map.put("page", page+"");
		map.put("pagesize", "10");

		HttpImpl.getInstance().rechargeRecord(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utils.disProgress(RechargeSummary.this);
				Toast.makeText(getApplicationContext(), "获取失败",
						Toast.LENGTH_SHORT).show();
				// A failed further page is asked for again by the next load-more.
				if (page > 1) {
					RechargeSummary.this.page = page - 1;
					// Load-more is checked again against the restored page, because onLoad already
					// checked it for the failed one.
					configList(hasMore());
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(RechargeSummary.this);
				BaseResponse<RechargeSummaryBean> baseResponse = new BaseResponse<RechargeSummaryBean>(
						responseInfo.result, RechargeSummaryBean.class,
						1);
				if (baseResponse.getCode() == 1) {
					total = baseResponse.getTotal();
					data.addAll(baseResponse.getArray());
					getData();
					configList(hasMore());
				} else {
					Toast.makeText(getApplicationContext(), "获取失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, map);

	}
	private boolean hasMore() {

		// With total 25, page 1 gives 25 > 10 and page 2 gives 25 > 20, so load-more stays on;
		// page 3 gives 25 > 30 and it turns off. The 10 matches the pagesize sent in
		// getRechargeRecord.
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
	public void onClick(View arg0) {
		
	}
	@Override
	public void onRefresh() {
		
		
	}
	@Override
	public void onLoadMore() {
		page++;
		// onLoad stops the load indicators at once and checks load-more with the new page but the
		// previous total; the reply checks it again with the fresh total.
		onLoad();
		getRechargeRecord(page);

	}
	private void onLoad() {

		configList(hasMore());
		listView.stopRefresh();
		listView.stopLoadMore();
		DateFormat format = DateFormat.getTimeInstance();
		Date currentTime = new Date();
		String time = format.format(currentTime);
		listView.setRefreshTime(time);
	}
}
