/*
 * Lists beauty products and books one at a chosen store in two steps. A row click stores the
 * product and starts ActNear for a result. onActivityResult then sends uid, the product id and the
 * returned storeid to submitBeautyOrder, and toasts the server's msg. The product list itself is
 * fetched once in onCreate with no parameters.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solrador.carwash.adapter.ProductAdapt;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.ProductBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.ui.ActNear;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车美容：选择产品，再选择门店预约
 */
@ContentView(R.layout.act_product_list)
public class ProductListActivity extends Activity {

	@ViewInject(R.id.product_list)
	private ListView listView;
	/**
	 * Shared by reference with the adapter. It is only appended to, and only by the single load in
	 * onCreate, so no duplicates build up.
	 */
	private List<ProductBean> data = new ArrayList<ProductBean>();
	private ProductAdapt adapter;
	/** 选中的产品，门店选好后预约 */
	private ProductBean product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		adapter = new ProductAdapt(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved before leaving for the store picker because the result arrives later in
				// onActivityResult, which then has only the intent from ActNear.
				product = data.get(position);
				startActivityForResult(new Intent(ProductListActivity.this, ActNear.class).putExtra("type", "order"), 1);
			}
		});
		Utils.showProgress("正在加载", this);
		HttpImpl.getInstance().getProductList(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Utils.disProgress(ProductListActivity.this);
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(ProductListActivity.this);
				BaseResponse<ProductBean> br = new BaseResponse<ProductBean>(info.result, ProductBean.class, 1);
				if (br.getCode() == 1) {
					// Not cleared first: this load runs once per activity instance, into an empty
					// list.
					data.addAll(br.getArray());
					adapter.notifyDataSetChanged();
				} else
					Toast.makeText(getApplicationContext(), br.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}, null);
	}

	/**
	 * ActNear 返回选中的门店 storeid、storeName，提交预约
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returns when the picker was cancelled or gave no data, or when product is null. product
		// is null if this activity was recreated while the picker was open, since the field is not
		// saved.
		if (resultCode != RESULT_OK || intent == null || product == null)
			return;
		Utils.showProgress("正在预约" + intent.getStringExtra("storeName"), this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SPUtils.getUid(this));
		map.put("product_id", product.getId());
		map.put("storeid", intent.getStringExtra("storeid"));
		HttpImpl.getInstance().submitBeautyOrder(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Utils.disProgress(ProductListActivity.this);
				Toast.makeText(getApplicationContext(), "预约失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(ProductListActivity.this);
				BaseResponse<String> br = new BaseResponse<String>(info.result, String.class);
				// The msg is shown whatever the code, so the server's text alone tells the user
				// whether the booking went through.
				Toast.makeText(getApplicationContext(), br.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}, map);
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
