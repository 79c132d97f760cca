/*
 * Shows a map centred on the device's location and lets the user pick a car-wash shop and start
 * turn-by-turn navigation to it. onCreate starts location updates about once a second. The first
 * fix centres the map and plots either the single shop passed in the intent extras, when a "type"
 * extra exists, or the nearby shops fetched from the server. Every fix is kept in mLocation and
 * starts a reverse geocode, and each successful result of that geocode builds mStartNode. Tapping
 * a marker shows the shop panel and binds the navigation button, which launches the navigator from
 * mStartNode to the shop once navigation init and a start node are both in place.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.gps.Gps;
import com.solrador.carwash.gps.PositionUtil;
import com.solrador.carwash.utils.JsonUtils;
import com.solrador.carwash.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives reverse-geocode results from mSearch and clicks on the back and maps views.
 */
public class Maps extends Activity implements OnGetGeoCoderResultListener,
        View.OnClickListener {
    public static final int LOCATION_OK = 1;
    public static final int LOCATION_ERR = 2;
    public MapView mMapView;
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    private TextView back, maps;
    // 定位相关
    BitmapDescriptor mCurrentMarker;
    /**
     * Cleared by the first handled fix, so centring the map and loading shops happen once per
     * activity instance even though fixes keep arriving.
     */
    boolean isFirstLoc = true;// 判断是否第一次定位
    GeoCoder mSearch = null;
    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BNSDKDemo";
    private BaiduMap mBaiduMap;
    /**
     * Latest fix stored by the location listener; the reverse-geocode handler reads it to build
     * the start node.
     */
    private BDLocation mLocation;
    /**
     * mStartNode is rebuilt on each successful reverse geocode; mEndNode is rebuilt from the
     * tapped shop on each navigation button press.
     */
    private BNRoutePlanNode mStartNode, mEndNode;
    private String type;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Overwritten for every marker added, so after a batch it holds the last one.
     */
    private Marker marker;
    private TextView mShopName = null;
    private TextView mShopAddress = null;
    private LinearLayout mLinearLayout = null;
    /**
     * Set false in onDestroy so that the listener ignores fixes delivered after the map is torn
     * down.
     */
    private boolean mFlag = true;
    String authinfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK has to be initialized with the application context before the layout holding
        // the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.act_maps);
        mFlag = true;
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mShopName = (TextView) findViewById(R.id.shopName);
        mShopAddress = (TextView) findViewById(R.id.shopAdress);
        mLinearLayout = (LinearLayout) findViewById(R.id.shopLayout);
        back = (TextView) findViewById(R.id.back);
        maps = (TextView) findViewById(R.id.maps);
        back.setOnClickListener(this);
        maps.setOnClickListener(this);

        mBaiduMap = mMapView.getMap();
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // Zoom 14 is set before any fix; the first fix only moves the centre and keeps this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        // Reverse-geocode results come back to onGetReverseGeoCodeResult because this activity is
        // registered as the listener.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // Starts the location client; fixes are delivered later through myListener.
        getLoction();

        // NORMAL mode shows the location dot without following it, and true enables the direction
        // arrow; mCurrentMarker is not assigned anywhere in this class, so null is passed.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));


        markOnclik();

        // initNavi runs only when external storage is mounted and the app folder path is ready;
        // otherwise it is skipped.
        if (initDirs()) {
            initNavi();
        }
    }

    private void getLoction() {
        // My-location display must be on for the listener's setMyLocationData calls to draw the
        // position dot.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, so onReceiveLocation keeps firing for as long as the
        // client runs, not just once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Forward geocoding is not used here; only reverse-geocode results are handled.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * 获取购物点的信息
     *
     * @param s, 购物点列表  alt 纬度， lgt 经度
     */
    public void getLocationMessage(String s) {
        // An empty string gives an empty list, so addOverlays adds nothing. Each field is turned
        // into text with "" + value, so a missing key becomes the text "null". alt and lgt must
        // parse as doubles, or Double.valueOf throws NumberFormatException.
        List<DataMarket> list = new ArrayList<DataMarket>();
        if (!"".equals(s)) {
            List<Map<String, Object>> list1 = JsonUtils.parseJsonArray(s);
            for (Map<String, Object> map : list1) {
                DataMarket market = new DataMarket();
                market.setName("" + map.get("name"));
                market.setDistance("" + map.get("distance"));
                market.setAddress("" + map.get("address"));
                market.setAlt(Double.valueOf("" + map.get("alt")));
                market.setLgt(Double.valueOf("" + map.get("lgt")));
                list.add(market);
            }
        }
        addOverlays(list);
    }

    @Override
    protected void onPause() {
        // Passes the pause and resume lifecycle events on to the MapView, as the map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and the map destroyed before mFlag is cleared; the
        // listener checks mFlag too, so a fix that arrives during teardown is skipped.
        mLocClient.stop();
        mSearch.destroy();
        mMapView.onDestroy();

        mFlag = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back view and the maps view both just close this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.maps:
                finish();
                break;
        }
    }


    /**
     * Created once as a field. Every fix updates the location dot, the first fix also loads the
     * shops, and each fix starts a reverse geocode.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || mBaiduMap == null || !mFlag)
                return;
            // The accuracy circle uses the fix radius, while the heading is fixed at 100 degrees
            // instead of coming from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (locData != null) {
                mBaiduMap.setMyLocationData(locData);
            }
            if (isFirstLoc) {

                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // A non-null "type" extra means the caller passed one shop. If its alt or lgt
                // extra is absent, that coordinate defaults to -1.
                if (getIntent().getStringExtra("type") != null) {
                    List<DataMarket> list = new ArrayList<DataMarket>();
                    DataMarket market = new DataMarket();
                    market.setName(getIntent().getStringExtra("name"));
                    market.setDistance(getIntent().getStringExtra("distance"));
                    market.setAddress(getIntent().getStringExtra("address"));
                    market.setAlt(getIntent().getDoubleExtra("alt", -1));
                    market.setLgt(getIntent().getDoubleExtra("lgt", -1));
                    list.add(market);
                    addOverlays(list);
                } else {
                    // Otherwise the server is asked for shops near this first fix, with the
                    // coordinates sent as decimal strings.
                    findNearShop(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                }
            }
            // Reverse geocoding runs on every fix, about once a second, and each successful result
            // rebuilds mStartNode.
            LatLng ptCenter = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // 反Geo搜索
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
            // Stored after the request is issued; onGetReverseGeoCodeResult reads whichever fix is
            // current when its result arrives.
            mLocation = location;
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 描画地图标志
     *
     * @param dataMarkets
     */
    private void addOverlays(List<DataMarket> dataMarkets) {
        // One bitmap descriptor is shared by all markers in the batch and is recycled after the
        // loop.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_dw);
        for (DataMarket info : dataMarkets) {
            // alt is used as the latitude and lgt as the longitude.
            LatLng point = new LatLng(info.getAlt(), info.getLgt());
            OverlayOptions option = new MarkerOptions().position(point).icon(
                    bitmap);

            marker = (Marker) mBaiduMap.addOverlay(option);

            // The shop travels with its marker in the extra-info bundle under "info", and the
            // click listener reads it back with the same key, so DataMarket must be Serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            marker.setExtraInfo(bundle);
        }
        bitmap.recycle();// 释放
    }

    /**
     * 地图标志点击事件
     */
    public void markOnclik() {
        // One listener serves every marker; returning true reports the tap as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                DataMarket info = (DataMarket) marker.getExtraInfo().get("info");

                // Each tap shows the shop panel and rebinds the navigation button to this shop, so
                // the button always targets the most recently tapped marker.
                mLinearLayout.setVisibility(View.VISIBLE);
                // 导航
                navigation(info);
                // 店名
                mShopName.setText(info.getName());
                mShopAddress.setText(info.getAddress());
                return true;
            }
        });


    }

    /**
     * 导航
     *
     * @param info
     */
    private void navigation(final DataMarket info) {
        System.out.println("navigate....");
        // The button's click listener is replaced on every marker tap, and it captures this tap's
        // info.
        ImageButton imageButton = (ImageButton) findViewById(R.id.navigation);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i("log", "isNaviInited:" + BaiduNaviManager.isNaviInited());
                System.out.println("isNaviInited:" + BaiduNaviManager.isNaviInited());
                // The press does nothing until the navigator reports that it has finished
                // initializing.
                if (BaiduNaviManager.isNaviInited()) {
                    // The shop's alt and lgt are passed to bd09_To_Gcj02 as latitude and
                    // longitude; the route node takes the longitude first.
                    Gps gps = PositionUtil.bd09_To_Gcj02(info.getAlt(), info
                            .getLgt());
                    mEndNode = new BNRoutePlanNode(gps.getWgLon(), gps.getWgLat(),
                            info.getAddress(), null);
                    // mStartNode exists only after a successful reverse geocode with a stored fix,
                    // so a press before that does nothing.
                    if (mStartNode != null && mEndNode != null) {
                        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                        list.add(mStartNode);
                        list.add(mEndNode);
                        // The route list is ordered start node first, then end node.
                        BaiduNaviManager.getInstance().launchNavigator(Maps.this,
                                list, 1, true,
                                new BaiduNaviManager.RoutePlanListener() {

                                    @Override
                                    public void onRoutePlanFailed() {
                                        System.out.println("failed");
                                    }

                                    // Once the navigator is ready, NavigationMap is started.
                                    public void onJumpToNavigator() {
                                        Intent intent = new Intent(Maps.this,
                                                NavigationMap.class);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 查找附近店
     */
    private void findNearShop(String lat, String log) {
        // Sends the stored uid together with the first fix's latitude as alt and longitude as lgt.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getUid(this));
        map.put("alt", lat);//纬度
        map.put("lgt", log);//经度
        HttpImpl.getInstance().findNearCarWash(new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; isFirstLoc is already false, so nearby
                // shops are not requested again while this activity lives.
                Toast.makeText(Maps.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // The body is parsed twice. The typed parse supplies the code, and the String
                // parse supplies data as raw JSON text, which getLocationMessage turns into shops.
                BaseResponse<DataMarket> baseResponse = new BaseResponse<>(stringResponseInfo.result, DataMarket.class, 1);
                BaseResponse<String> br = new BaseResponse<>(stringResponseInfo.result, String.class);
                if (baseResponse.getCode() == 1) {
                    if (br.getData() != null) {
                        getLocationMessage(br.getData());
                    }
                } else {
                    // Any code other than 1 shows the server's message.
                    Toast.makeText(Maps.this, br.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, map);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result shows a toast; because a reverse geocode is requested on every
        // fix, this can repeat about once a second.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            if (mLocation != null) {
                Log.i("log", "lat:" + mLocation.getLatitude() + "   log:" + mLocation.getLongitude());
                // The bd09ll fix is converted to gcj02, like the shop in navigation().
                Gps start = PositionUtil.bd09_To_Gcj02(mLocation.getLatitude(), mLocation.getLongitude());
                // The geocoded address becomes the start node's name, and the longitude is passed
                // before the latitude.
                mStartNode = new BNRoutePlanNode(start.getWgLon(), start.getWgLat(), result.getAddress(), null);
            }
        }
    }

    private boolean initDirs() {
        // ret stays false when storage is not mounted or mkdir throws; otherwise it becomes true,
        // whether the folder already existed or mkdir was just called.
        boolean ret = false;
        mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }

    private String getSdcardDir() {
        // Returns null unless external storage is mounted, which makes initDirs return false.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private void initNavi() {
        // The navigation native libraries are looked up under BaiduNaviSDK_SO in the storage root,
        // so initDirs must already have set mSDCardPath.
        BaiduNaviManager.getInstance().setNativeLibraryPath(
                mSDCardPath + "/BaiduNaviSDK_SO");
        // These init callbacks only log; whether navigation is ready is checked later through
        // isNaviInited when the navigation button is pressed.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME,
                new BaiduNaviManager.NaviInitListener() {

                    public void onAuthResult(int status, String msg) {
                    }

                    public void initSuccess() {
                        Log.i("log", "initSuccess");
                    }

                    public void initStart() {
                        Log.i("log", "initStart");
                    }

                    public void initFailed() {
                        Log.i("log", "initFailed");
                    }
                }, null);
    }

}
