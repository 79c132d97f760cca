/*
 * Loads one store's details for the "storeid" extra and the uid from SPUtils, parses the reply's
 * data with fastjson into DataMarket, and fills the logo, name, address and introduction.
 * dataMarket stays null until a reply with code 1 arrives, and the phone and map handlers return
 * early until then. The phone button asks for confirmation before placing a call, the map button
 * passes the store's name, distance, address and coordinates to Maps, and the scan button opens
 * CaptureActivity at any time.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.BitmapHelp;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.single_shop_details)
public class ShopDetails extends Activity {

    @ViewInject(R.id.shopLogo)
    private ImageView shopLogo;

    @ViewInject(R.id.shopName)
    private TextView shopName;
    @ViewInject(R.id.shopAdress)
    private TextView shopAdress;
    @ViewInject(R.id.shopResume)
    private TextView shopResume;


    private Intent intent;
    /**
     * Taken from BitmapHelp and used only to load the logo URL.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Set only by getShopInformation; null before a successful reply.
     */
    private DataMarket dataMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        intent = getIntent();
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        // Clearing the cache means the logo is fetched again rather than served from a stored
        // copy.
        bitmapUtils.clearCache();
        getSingleShopDetails();

    }

    private void getSingleShopDetails() {
        Utils.showProgress("正在获取店铺信息", this);
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getUid(this));
        // Null if the launching Intent has no storeid extra.
        map.put("storeid", intent.getStringExtra("storeid"));
        HttpImpl.getInstance().singleShopDetails(new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The progress dialog is dismissed in both callbacks so it never stays up.
                Utils.disProgress(ShopDetails.this);
                Toast.makeText(ShopDetails.this, "获取店铺信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.disProgress(ShopDetails.this);
                // data is kept as a raw string here and parsed into DataMarket in
                // getShopInformation.
                BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result, String.class);
                if (baseResponse.getCode() == 1) {
                    getShopInformation(baseResponse.getData());
                } else {
                    // Uses the same text as a network failure, so the two cases look alike to the
                    // user; dataMarket stays null.
                    Toast.makeText(ShopDetails.this, "获取店铺信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, map);
    }

    private void getShopInformation(String data) {
        dataMarket = JSON.parseObject(data, DataMarket.class);
        //设置图片填充界面
        shopLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        //设置图片
        if (TextUtils.isEmpty(dataMarket.getLogo())){
            shopLogo.setBackgroundResource(R.drawable.icon_tx);
        }else {
            Log.i("log", "~~~~~~~~~~" + dataMarket.getLogo());
            bitmapUtils.display(shopLogo, dataMarket.getLogo());
        }

        shopAdress.setText(dataMarket.getAddress());
        shopName.setText(dataMarket.getName());
        shopResume.setText(dataMarket.getIntroduction());

    }

    @OnClick(R.id.shopPhone)
    public void callPhone(View view) {
        if (dataMarket == null) return; // no shop details yet
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确定拨号?");
        // Only the positive button dials; ACTION_CALL calls straight away instead of opening the
        // dialer and needs the CALL_PHONE permission.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // This local intent hides the field of the same name, which keeps the Intent that
                // launched the screen.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The phone value is appended as-is after the "tel:" scheme.
                intent.setData(Uri.parse("tel:"+dataMarket.getPhone()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @OnClick(R.id.shopback)
    public void shopBack(View view) {
        finish();
    }

    @OnClick(R.id.shopscanning)
    public void scanning(View view) {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    @OnClick(R.id.classroommap)
    public void baiduMap(View view) {
        if (dataMarket == null) return; // no shop details yet
        // The extras are read by Maps under these exact keys.
        Intent intent = new Intent(this, Maps.class);
        intent.putExtra("type", "shopDateil");
        intent.putExtra("name", dataMarket.getName());
        intent.putExtra("distance", dataMarket.getDistance());
        intent.putExtra("address", dataMarket.getAddress());
        Log.i("log", "~~~~" + dataMarket.getAlt());
        // Latitude and longitude go under the keys alt and lgt, exactly as DataMarket returns
        // them.
        intent.putExtra("alt", dataMarket.getAlt());
        intent.putExtra("lgt", dataMarket.getLgt());
        startActivity(intent);


    }
}
