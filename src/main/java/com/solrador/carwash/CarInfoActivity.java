/*
 * Shows the user's cars and lets the user add one. onCreate gives the adapter the shared data list
 * and loads it with getCars. addCar posts a plate number and an optional name. On a code-1 reply
 * it clears both fields and calls getCars again, so the list is always reloaded from the server
 * rather than edited locally. Tapping a row opens UploadCarPicActivity with that row's plate
 * number.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.solrador.carwash.adapter.CarInfoAdapter;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.CarInfoBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车保险：我的车辆，添加车辆，点击车辆上传证件照片
 */
@ContentView(R.layout.act_car_info)
public class CarInfoActivity extends Activity {

	@ViewInject(R.id.car_list)
	private ListView listView;
	@ViewInject(R.id.car_number)
	private EditText carNumber;
	@ViewInject(R.id.car_name)
	private EditText carName;
	/**
	 * Owned by this activity and handed by reference to the adapter, so it is only changed in
	 * place and followed by notifyDataSetChanged, never replaced.
	 */
	private List<CarInfoBean> data = new ArrayList<CarInfoBean>();
	private CarInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		adapter = new CarInfoAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data directly because the adapter is built on the same list.
				startActivity(new Intent(CarInfoActivity.this, UploadCarPicActivity.class)
						.putExtra("car_number", data.get(position).getCar_number()));
			}
		});
		getCars();
	}

	private void getCars() {
		Utils.showProgress("正在加载", this);
		HttpImpl.getInstance().getCarInfoList(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Utils.disProgress(CarInfoActivity.this);
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(CarInfoActivity.this);
				BaseResponse<CarInfoBean> br = new BaseResponse<CarInfoBean>(info.result, CarInfoBean.class, 1);
				// Cleared before the code check, so a refused reply empties the list instead of
				// leaving stale cars. This includes code 0, which BaseResponse gives when it
				// cannot parse the reply. A network failure leaves the list untouched.
				data.clear();
				if (br.getCode() == 1)
					data.addAll(br.getArray());
				else
					Toast.makeText(getApplicationContext(), br.getMsg(), Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
			}
		}, SPUtils.getUid(this), "");
	}

	@OnClick(R.id.car_add)
	public void addCar(View view) {
		Utils.hideKeyboard(this, view);
		String number = carNumber.getText().toString().trim();
		// Only the plate number is required; the name is sent trimmed even when empty.
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(getApplicationContext(), "请输入车牌号", Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.showProgress("正在添加", this);
		HttpImpl.getInstance().addCarInfo(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Utils.disProgress(CarInfoActivity.this);
				Toast.makeText(getApplicationContext(), "添加失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(CarInfoActivity.this);
				// Parsed with the single-object constructor, since only code and msg are read; the
				// server's msg is shown for success and refusal alike.
				BaseResponse<String> br = new BaseResponse<String>(info.result, String.class);
				Toast.makeText(getApplicationContext(), br.getMsg(), Toast.LENGTH_SHORT).show();
				if (br.getCode() == 1) {
					carNumber.setText("");
					carName.setText("");
					getCars();
				}
			}
		}, SPUtils.getUid(this), number, carName.getText().toString().trim());
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
