/*
 * Loads the user's beauty orders once, in onCreate, by sending the stored uid and showing the
 * returned list; there is no reload or paging.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrador.carwash.adapter.BeautyOrderAdapt;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.BeautyOrderBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的米兜：美容订单
 */
@ContentView(R.layout.act_medo)
public class MeDoActivity extends Activity {

	@ViewInject(R.id.order_list)
	private ListView listView;
	@ViewInject(R.id.order_empty)
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Utils.showProgress("正在加载", this);
		// The request parameters go as a map, and uid is the only key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SPUtils.getUid(this));
		HttpImpl.getInstance().queryBeautyOrder(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Utils.disProgress(MeDoActivity.this);
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(MeDoActivity.this);
				// The list constructor is used, so getArray holds the orders and is empty when
				// data is missing or is not an array.
				BaseResponse<BeautyOrderBean> br = new BaseResponse<BeautyOrderBean>(info.result, BeautyOrderBean.class, 1);
				// 未登录等情况服务器拒绝，显示其原因
				if (br.getCode() == 1) {
					// The adapter and empty view are set only on a code-1 reply. So the empty text
					// appears for a successful reply with no orders, while a refused or failed
					// request leaves the list blank with just a toast.
					listView.setAdapter(new BeautyOrderAdapt(MeDoActivity.this, br.getArray()));
					listView.setEmptyView(empty);
				} else
					Toast.makeText(getApplicationContext(), br.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}, map);
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
