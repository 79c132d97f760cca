/*
 * Collects a new account's password twice and sends it with the name, mobile and city extras from
 * the launching Intent, plus a city id read through SPUtils, to the register call. A reply with
 * code 1 opens register_success, and any other code shows the server's message. ViewUtils.inject
 * in onCreate binds the layout, the two fields and the @OnClick handlers, so every handler here
 * depends on it having run.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.ExitMultipleActivity;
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
 * 输入密码
 */
@ContentView(R.layout.register_inputpassword)
public class Register_inputpass extends Activity {
	
	@ViewInject(R.id.zcmm_inputpassword)
	EditText inputpass;
	
	@ViewInject(R.id.zcmm_repeatinputpassword)
	EditText repeatpass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until this call inputpass and repeatpass are null, and neither @OnClick method is wired.
		ViewUtils.inject(this);
		// Registers this screen with the ExitMultipleActivity singleton that the other
		// registration and reset screens also add themselves to.
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);
		
		// The back button is wired by hand, while the confirm button and the background use
		// @OnClick.
		ImageButton zcmm_return = (ImageButton) findViewById(R.id.zcmm_return);
		
		zcmm_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	
	@OnClick(R.id.zcmm_okbtn)
	public void finishregister(View v){
		gofinishregister();
		Utils.hideKeyboard(this, v);
	}
	
	
	private void gofinishregister(){
		// The checks run in order and only the first failure is reported, so a filled first field
		// with an empty repeat reports the missing repeat, not a mismatch.
		if(TextUtils.isEmpty(inputpass.getText().toString())){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(repeatpass.getText().toString())){
			Toast.makeText(this, "请重复密码", Toast.LENGTH_SHORT).show();
		}else if(!inputpass.getText().toString().equals(repeatpass.getText().toString())){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("password", inputpass.getText().toString());
			// getStringExtra returns null when an extra is absent, and that null goes into the map
			// unchanged.
			map.put("username",getIntent().getStringExtra("name"));
			map.put("mobile", getIntent().getStringExtra("mobile"));
			map.put("city", getIntent().getStringExtra("city"));
			// areaId comes from SPUtils rather than the Intent; Register_selectcity writes it with
			// SPUtils.setCityId when a city row is tapped.
			map.put("areaId",SPUtils.getCityId(this));
			HttpImpl.getInstance().register(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result,String.class );
					Log.d("wwww", responseInfo.result);
					// Only code 1 counts as success; any other code falls through to a toast of
					// getMsg().
					if(baseResponse.getCode()==1){
						
						Intent intenta = new Intent(Register_inputpass.this,register_success.class);
						// This activity is not finished here, so it stays below the success
						// screen.
						startActivity(intenta);
					}else{
						Toast.makeText(Register_inputpass.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Only transport errors land here; a server-side rejection arrives in
					// onSuccess with a code other than 1.
					Toast.makeText(Register_inputpass.this,"请检查网络连接",Toast.LENGTH_SHORT).show();
				}
			}, map);
		}
	}
	
	@OnClick(R.id.inputpassLayout)
	public void inputPassLayout(View view){
		Utils.hideKeyboard(this, view);
	}
	
}
