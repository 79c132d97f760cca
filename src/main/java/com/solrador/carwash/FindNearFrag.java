/*
 * Shows nearby car-wash points in a paged list driven by the device location. onCreateView resets
 * paging, shows a loading dialog and starts the location client. The listener stores the latitude
 * and longitude of every fix, but only the first fix calls findNearShop for the current page. Each
 * successful response appends its rows to the shared list, records the server's total, installs or
 * refreshes the adapter, and turns pull-to-load on only while total exceeds page*10. onLoadMore
 * advances page and requests the next ten rows, and onDestroyView stops the location client.
 */
package com.solrador.carwash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrador.carwash.adapter.NearbyAdapter;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.ui.Maps;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.view.LoadDialog;
import com.solrador.carwash.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindNearFrag extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Adapter mode strings; this fragment hands TYPE_NEAR to NearbyAdapter in getLocationMessage.
     */
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_NEAR = "near";


    private XListView listView;
    private Button goMaps;
    private TextView back;

    private LoadDialog mLoadDialog;

    // 定位相关
    LocationClient mLocClient;
    /**
     * Created with the fragment and registered with each new LocationClient in getLoction.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Rows from every loaded page in order; the adapter wraps this same list object, so addAll
     * plus notifyDataSetChanged is enough to show a new page.
     */
    private List<DataMarket> list = new ArrayList<DataMarket>();
    /**
     * Holds the response's data field as a string after each successful query.
     */
    private String latLog = "";
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Overwritten on every fix, about once a second, so later pages are requested with the latest
     * position rather than the one page 1 used.
     */
    private double lat;
    private double log;
    private String uid;
    NearbyAdapter nearbyAdapter;

    /**
     * One-based number of the last page requested; each request asks for pages of 10.
     */
    int page = 1;
    /**
     * Stays -1 until the first successful response, and hasMore is false while it is -1.
     */
    private int total = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_nearby, container, false);

        listView = (XListView) view.findViewById(R.id.listview);
        goMaps = (Button) view.findViewById(R.id.maps);
        back = (TextView) view.findViewById(R.id.back);
        // The list field outlives the view, so clear it here and start again from page 1;
        // otherwise a recreated view would show the earlier pages again.
        list.clear();
        page = 1;
        back.setVisibility(View.GONE);

        goMaps.setOnClickListener(this);
        // Both pull gestures stay off until a response shows that more rows exist.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // No request is sent here; the first query waits for the first location fix.
        getLoction();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the list is still empty (a failed first query), re-arm the first-fix flag so the
        // next location fix after returning queries again; a loaded list is not queried again.
        if (list.isEmpty())
            isFirstLoc = true;
    }


    /**
     * Sets an adapter over the whole accumulated list on the view's first page, and afterwards
     * refreshes it, so the list keeps its scroll position. An empty list keeps the current adapter.
     */
    public void getLocationMessage() {
        if (list.size() != 0) {
            if (listView.getAdapter() == null) {
                nearbyAdapter = new NearbyAdapter(list, getActivity(), TYPE_NEAR);
                listView.setAdapter(nearbyAdapter);
            } else {
                nearbyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maps:
                Intent intent = new Intent(getActivity(), Maps.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zootmin, R.anim.zoomou);
                break;

            default:
                break;
        }
    }


    /**
     * The parameter page shadows the field; the callbacks use the parameter to know which page
     * this request was for.
     */
    private void findNearShop(int page) {
        uid = SPUtils.getUid(getActivity());
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        // The server keys "alt" and "lgt" carry latitude and longitude.
        map.put("alt", String.valueOf(lat));
        map.put("lgt", String.valueOf(log));
        map.put("page", "" + page);
        map.put("pagesize", "" + 10);
        HttpImpl.getInstance().findNearCarWash(new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                // On failure the list is left as it was and a failed further page is asked for again
                // by the next load-more.
                mLoadDialog.dismiss();
                if (getActivity() == null) return; // the screen has gone
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                // Example: if page 3 fails, the field goes back to 2, so the next onLoadMore asks
                // for page 3 again and pull-to-load is reconsidered for page 2; a failed page 1
                // leaves the list empty, and onStart re-arms the first-fix query.
                if (page > 1) {
                    FindNearFrag.this.page = page - 1;
                    configList(hasMore());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadDialog.dismiss();
                if (getActivity() == null) return; // the screen has gone
                // The same body is parsed twice: once as a DataMarket array with code and total,
                // and once as a plain string for the message and data fields.
                BaseResponse<DataMarket> data = new BaseResponse<DataMarket>(responseInfo.result,
                        DataMarket.class, 1);
                BaseResponse<String> br = new BaseResponse<String>(responseInfo.result, String.class);
                // Only code 1 appends rows; any other code shows the server message and leaves
                // list, page and pull state unchanged.
                if (data.getCode() == 1) {
                    total = data.getTotal();
                    list.addAll(data.getArray());
                    getLocationMessage();
                    latLog = br.getData();
                    configList(hasMore());
                } else {
                    Toast.makeText(getActivity(), br.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, map);
    }

    /**
     * The dialog stays up until the first query answers or a null fix arrives; GPS is on,
     * coordinates come as bd09ll, and a fix is requested every 1000 ms.
     */
    private void getLoction() {
        mLoadDialog = new LoadDialog(getActivity(), R.style.dialog_loading);
        mLoadDialog.show();
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the fixes so the listener no longer runs once the view is gone.
        mLocClient.stop();
        super.onDestroyView();
    }

    /*
     * 定位监听，首次定位后查询附近洗车点
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix leaves isFirstLoc true, so a later fix still runs the first query.
            if (location == null) {
                mLoadDialog.dismiss();
                return;
            }
            lat = location.getLatitude();
            log = location.getLongitude();

            if (isFirstLoc) {
                isFirstLoc = false;
                findNearShop(page);

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * For example, with total 25: page 2 gives 25 > 20, true; page 3 gives 25 > 30, false.
     */
    private boolean hasMore() {
        // Uses 10 because each request sets pagesize to 10.
        return total > page * 10;
    }

    private void configList(boolean more) {
        if (more == false) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * Pull-to-refresh is disabled in onCreateView, so this has nothing to do.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so onLoad tests hasMore against the new page; with
        // total 25, moving to page 3 switches pull-to-load off at once.
        page++;
        onLoad();
        findNearShop(page);
    }

    /**
     * Ends both pull animations, stamps the current time on the list and reapplies the more-rows
     * check.
     */
    private void onLoad() {
        configList(hasMore());
        listView.stopRefresh();
        listView.stopLoadMore();
        DateFormat format = DateFormat.getTimeInstance();
        Date now = new Date();
        String date = format.format(now);
        listView.setRefreshTime(date);
    }
}
