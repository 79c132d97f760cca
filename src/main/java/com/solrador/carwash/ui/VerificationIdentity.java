/*
 * First step of resetting a password: the user enters a phone number, asks for an SMS code, then
 * submits the code, and on success ResetPassword opens with that number. The number is stored in
 * mobile only when a code is requested, and nextStep sends that stored value rather than the
 * field's current text. Both requests send a device id built by getImieStatus and identifying "2".
 * A 60-second countdown on the request button is driven by handler and runnable and is stopped in
 * onDestroy.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.ExitMultipleActivity;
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
import java.util.UUID;

@ContentView(R.layout.zhmm_identity)
public class VerificationIdentity extends Activity{
	
	@ViewInject(R.id.zhmm_usertel) private EditText zhmm_usertel;
	@ViewInject(R.id.zhmm_yanzhengma) private EditText zhmm_yanzhengma;
	@ViewInject(R.id.zhmm_getyanzhengma) private Button zhmm_getyanzhengma;
	
	/**
	 * Seconds left on the countdown; runnable decrements it and stops once it is 0 or less.
	 */
	private int time;
	/**
	 * Set only in getVerificationCode; null until a code has been requested.
	 */
	private String mobile;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);
	}
	
	/**
	 * 下一步
	 * @param v
	 */
	@OnClick(R.id.btn_zhmm_next)
	public void nextStep(View v){
		Utils.hideKeyboard(this, v);
		
		// Only checks the code is non-empty; the number sent is the one from the last code
		// request.
		String verificationCode = zhmm_yanzhengma.getText().toString();
		if(TextUtils.isEmpty(verificationCode)){
			Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("smsCaptcha", zhmm_yanzhengma.getText().toString());
			map.put("mobile", mobile);
			map.put("deviceId", getImieStatus());
			map.put("identifying", "2");		
			// 验证验证码
			HttpImpl.getInstance().checkVerificationCode(new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "请检查网络连接!", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result, String.class);
							// On code 1 the next screen opens with the number; otherwise the
							// server's message is shown and this screen stays.
							if (baseResponse.getCode() == 1) {
								Intent intent = new Intent(VerificationIdentity.this,ResetPassword.class);
								intent.putExtra("mobile", mobile);
								startActivity(intent);
						    } else{
						    	Toast.makeText(getApplicationContext(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();;
						    }
		    			}
					}, map);
		}
	}
	
	/**
	 * 获取验证码
	 * @param v
	 */
	@OnClick(R.id.zhmm_getyanzhengma)
	public void getVerificationCode(View v){
		Utils.hideKeyboard(this, v);
		mobile = zhmm_usertel.getText().toString();
		
		// Only a non-empty number that passes Utils.isMobileNO starts the countdown and the
		// request.
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
		} else if (!Utils.isMobileNO(mobile)) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确,请重新输入!", Toast.LENGTH_SHORT).show();
		}else{
			// The button is disabled and relabelled for the whole countdown so a new code cannot
			// be requested meanwhile.
			time = 60;
			zhmm_getyanzhengma.setEnabled(false); 
			zhmm_getyanzhengma.setBackgroundResource(R.drawable.icon_hqyzm_n);
			zhmm_getyanzhengma.setText(time+"秒");  
			
			// The countdown starts before the request is sent; a failed request ends it at the next tick.
			handler.postDelayed(runnable, 1000);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("deviceId", getImieStatus());
			map.put("identifying", "2");
		
			HttpImpl.getInstance().getVerificationCode(new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
							// With time at 0 the next tick decrements to -1, which is not above 0,
							// so the button is re-enabled and relabelled.
							time = 0;
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Success only logs the reply; the countdown keeps running to its end.
							Log.v("yzh",responseInfo.result);
						}
					}, map);

		}
	}
	
    /**
     * Runs on the main thread once per second. Starting at 60, the first run shows 59, and the run
     * that reaches 0 restores the button, so a full countdown takes 60 ticks.
     */
    Runnable runnable=new Runnable() {  
        @Override  
        public void run() {
        	try {				
				time--;  
				zhmm_getyanzhengma.setText(time+"秒");  
	            if (time > 0) {  
	            	handler.postDelayed(this, 1000);
	            }else{//时间到了  	
	            	zhmm_getyanzhengma.setEnabled(true);
	            	zhmm_getyanzhengma.setText("获取验证码");
	            	zhmm_getyanzhengma.setBackgroundResource(R.drawable.icon_hqyzm_p);
		         }
			}catch (Exception e) {
				e.printStackTrace();
			}
        }  
    };  
 	
	/**
     * 获取设备码
     */
    private String getImieStatus() {
		// Combines three device values into one UUID string, so the same device gives the same id
		// on each call.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

	    final String tmDevice, tmSerial, androidId;
	    // The "" + prefix turns a null value into the string "null", so hashCode below never runs
	    // on null.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

	    // The high 64 bits are the Android id's hash; the low 64 bits hold the device id hash in
	    // the upper 32 and the SIM serial hash in the lower 32. The 0xffffffffL mask keeps a
	    // negative serial hash, such as -1, from sign-extending over the upper half.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
	    return deviceUuid.toString();			
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending tick so the runnable does not touch the button after the screen is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.zhmm_back)
	public void back(View v){
		finish();
	}
	
	/** 隐藏键盘
	 * @param view
	 */
	@OnClick(R.id.dlsz_usertel)
	public void indentityLayout(View view){
		Utils.hideKeyboard(this, view);
	}
}
