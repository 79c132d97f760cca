/*
 * Shows a paged list of car-wash stores near the device's position. onCreate sets the title from
 * the "type" extra and starts a location client; the first usable fix stores latitude and
 * longitude and requests page 1. Each successful response appends to the shared list, records the
 * server's total, refreshes the adapter and turns pull-to-load-more on or off. onLoadMore advances
 * the page before requesting it. The map button opens Maps with the data string from the last
 * successful response.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrador.carwash.R;
import com.solrador.carwash.adapter.NearbyAdapter;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.view.LoadDialog;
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

/***
 * 附近列表
 * 
 * 
 */
@ContentView(R.layout.act_nearby)
public class ActNear extends Activity implements XListView.IXListViewListener {
	private TextView scan_title;
	@ViewInject(R.id.listview)
	private XListView listView;
	private LoadDialog mLoadDialog;
	/**
	 * Created with the field so it already exists when getLoction registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private List<DataMarket> list = new ArrayList<DataMarket>();
	/**
	 * Empty until the first successful response sets it; that empty value is what Maps receives if
	 * the button is pressed earlier.
	 */
	private String latLog = "";
	/**
	 * Only the first non-null fix starts a request; the later fixes, one per second, just
	 * overwrite lat and log.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	LocationClient mLocClient;
	private double lat;// 纬度
	private double log;// 经度
	NearbyAdapter nearbyAdapter;
	/**
	 * 1-based page of 10 results; raised by onLoadMore and lowered again when a later page fails.
	 */
	int page = 1;
	private String type = "near";// 菜单哪一个界面过来的 默认附近
	private String uid;
	/**
	 * Stays -1 until the first success, so hasMore() is false before any data arrives.
	 */
	private int total = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Load-more stays off until a response shows that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		list.clear();
		isFirstLoc = true;
		scan_title = (TextView) findViewById(R.id.scan_title);
		// A missing extra leaves type null, which gets the same title as "near", and NearbyAdapter
		// is then built with null.
		type = getIntent().getStringExtra("type");
		if (type == null || type.equals("near")) {
			scan_title.setText("附近");
		}

		if (type != null && type.equals("order")) {
			scan_title.setText("选择预约门店");
			findViewById(R.id.maps).setVisibility(View.GONE);
		}
		getLoction();
	}

	@OnClick({ R.id.maps })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maps:
			Intent intent = new Intent(ActNear.this, Maps.class);
			intent.putExtra("latLog", latLog);
			startActivity(intent);
			overridePendingTransition(R.anim.zootmin, R.anim.zoomou);
			break;
		}

	}

	@OnClick(R.id.goback)
	public void goBack(View v) {
		finish();
	}

	/**
	 * 展示门店列表
	 * */
	public void getLocationMessage() {
		// The adapter is built once around the same list object, so later appends only need a
		// notify.
		if (nearbyAdapter == null) {
			nearbyAdapter = new NearbyAdapter(list, this, type);
			listView.setAdapter(nearbyAdapter);
		} else {
			nearbyAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 获取附近商家
	 * 
	 * @param page
	 *            当前页
	 * */
	private void findNearShop(int page) {
		uid = SPUtils.getUid(ActNear.this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		// "alt" carries the latitude and "lgt" the longitude, both from the latest fix.
		map.put("alt", String.valueOf(lat));
		map.put("lgt", String.valueOf(log));
		map.put("page", "" + page);
		map.put("pagesize", "10");
		HttpImpl.getInstance().findNearCarWash(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mLoadDialog.dismiss();
				Toast.makeText(ActNear.this, "请检查网络连接", Toast.LENGTH_SHORT)
						.show();
				// A failed further page is asked for again by the next load-more.
				if (page > 1) {
					ActNear.this.page = page - 1;
					configList(hasMore());
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				mLoadDialog.dismiss();
				// The same body is parsed twice: here as a DataMarket array, and next as a String
				// for its data and message.
				BaseResponse<DataMarket> baseResponse = new BaseResponse<DataMarket>(
						result.result, DataMarket.class, 1);
				BaseResponse<String> br = new BaseResponse<String>(result.result, String.class);
				if (baseResponse.getCode() == 1) {
					// Results are appended, so the list holds every page fetched so far and the
					// adapter shows it.
					list.addAll(baseResponse.getArray());
					total = baseResponse.getTotal();
					getLocationMessage();
					latLog = br.getData();
					configList(hasMore());
				} else {
					Toast.makeText(ActNear.this, br.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}, map);
	}

	/**
	 * 获取地理位置(百度)
	 * */
	private void getLoction() {
		// The dialog can't be dismissed by an outside touch; a response, or a null fix, closes it.
		mLoadDialog = new LoadDialog(this, R.style.dialog_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		mLoadDialog.show();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A 1000 ms scan span keeps fixes arriving every second until onDestroy stops the client.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}

	/***
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix closes the dialog but leaves isFirstLoc true, so the next real fix still
			// sends the first request.
			if (location == null) {
				mLoadDialog.dismiss();
				return;
			} else {
				lat = location.getLatitude();
				log = location.getLongitude();

				if (isFirstLoc) {
					isFirstLoc = false;
					findNearShop(page);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	// 是否还有更多
	private boolean hasMore() {

		// With total 25: on page 2, 25 > 20 is true; on page 3, 25 > 30 is false.
		return total > page * 10;
	}

	private void configList(boolean hasMore) {
		if (hasMore) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is raised before onLoad checks hasMore; with total 25, moving to page 3 gives
		// 25 > 30, which is false, so load-more turns off while page 3 loads.
		page = page + 1;
		onLoad();
		findNearShop(page);
	}

	/**
	 * Ends both pull animations and stamps the header with the current time in the locale's time
	 * format.
	 */
	private void onLoad() {

		configList(hasMore());
		listView.stopRefresh();
		listView.stopLoadMore();
		DateFormat sdf = DateFormat.getTimeInstance();
		Date date = new Date();
		String d = sdf.format(date);
		listView.setRefreshTime(d);

	}

}
