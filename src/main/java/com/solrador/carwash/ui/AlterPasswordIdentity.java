/*
 * The first step of a password change: it checks by SMS code that the user holds the logged-in
 * mobile number. getVerificationCode checks the number, starts a 60-second countdown on the button
 * and asks for a code. nextStep sends the typed code with that number and a device id, and on code
 * 1 opens AlterPassword with the number. The number is stored only when the code button is
 * pressed, so nextStep uses the last number entered there. The countdown runnable and handler are
 * shared fields, and onDestroy removes the pending tick.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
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

import com.solrador.carwash.MineFrag;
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

/**
 * 修改密码身份验证
 * 
 * 
 */
@ContentView(R.layout.alter_password_identity)
public class AlterPasswordIdentity extends Activity {

	@ViewInject(R.id.password_usertel)
	private EditText password_usertel;

	@ViewInject(R.id.password_getyanzhengma)
	private Button password_getyanzhengma;

	@ViewInject(R.id.alter_yanzhengma)
	private EditText alter_yanzhengma; // 验证码

	/**
	 * Set on every code-button press before any check, so it can hold a number that failed the
	 * checks; it stays null if the button was never pressed.
	 */
	private String mobile; // 手机号
	/**
	 * Seconds left on the button; the runnable lowers it by one each second.
	 */
	private int time; // 获取验证码倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);
	}

	@OnClick(R.id.getnextstep)
	public void nextStep(View v) {

		Utils.hideKeyboard(this, v);

		String yanzhengma = alter_yanzhengma.getText().toString(); // 验证码
		if (TextUtils.isEmpty(yanzhengma)) {
			Toast.makeText(getApplicationContext(), "请输入验证码!",
					Toast.LENGTH_SHORT).show();
		} else {

			Map<String, String> map = new HashMap<String, String>();
			// The field is read again here rather than reusing yanzhengma; both hold the same
			// text.
			map.put("smsCaptcha", alter_yanzhengma.getText().toString());
			map.put("mobile", mobile);
			map.put("deviceId", getImieStatus());
			// Sends "3" here, while the code request sends "8"; keep each value with its own
			// request.
			map.put("identifying", "3");
			HttpImpl.getInstance().checkVerificationCode(
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "请检查网络连接",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.i("log", result.result);
							BaseResponse<String> baseResponse = new BaseResponse<String>(
									result.result, String.class);
							if (baseResponse.getCode() == 1) {
								Intent intent = new Intent(
										AlterPasswordIdentity.this,
										AlterPassword.class);
								intent.putExtra("mobile", mobile);
								startActivity(intent);
							} else {
								Toast.makeText(
										getApplicationContext(),
										baseResponse.getMsg(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}, map);
		}
	}

	@OnClick(R.id.password_getyanzhengma)
	public void getVerificationCode(View v) {

		Utils.hideKeyboard(this, v);

		mobile = password_usertel.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(getApplicationContext(), "请输入手机号码!",
					Toast.LENGTH_SHORT).show();
		} else if (!Utils.isMobileNO(mobile)) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确,请重新输入!",
					Toast.LENGTH_SHORT).show();
		} else if (!mobile.equals(MineFrag.username)) {
			Toast.makeText(getApplicationContext(), "手机号码不是已登录号码,请重新输入!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The button is disabled and shows "60秒" until the countdown ends.
			time = 60;
			password_getyanzhengma.setEnabled(false);
			password_getyanzhengma
					.setBackgroundResource(R.drawable.icon_hqyzm_n);
			password_getyanzhengma.setText(time + "秒");
			// The countdown starts before the request; a failed request ends it at the next tick.
			handler.postDelayed(runnable, 1000);

			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("deviceId", getImieStatus());
			map.put("identifying", "8");
			HttpImpl.getInstance().getVerificationCode(
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "请检查网络连接",
									Toast.LENGTH_SHORT).show();
							// With time at 0, the next tick makes it -1, which is not above 0, so
							// the button is enabled again and its label restored.
							time = 0;
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.v("yzh", responseInfo.result);
						}
					}, map);
		}
	}

	Handler handler = new Handler();
	/**
	 * Each tick lowers time and posts itself again while time is above 0; from 60 this takes 60
	 * ticks, after which the button is enabled again.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				time = time - 1;
				password_getyanzhengma.setText(time + "秒");
				if (time > 0) {
					handler.postDelayed(this, 1000);
				} else {
					password_getyanzhengma.setEnabled(true);
					password_getyanzhengma.setText("获取验证码");
					password_getyanzhengma
							.setBackgroundResource(R.drawable.icon_hqyzm_p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the runnable does not touch the button after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@OnClick(R.id.alteridentitygoback)
	public void back(View v) {
		finish();
	}

	/**
	 * @return 设备唯一UUID
	 */
	private String getImieStatus() {
		// String concatenation turns null values into "null", so hashCode never gets null. The
		// UUID's high 64 bits are the sign-extended hash of the Android id. Its low 64 bits put
		// the device-id hash in the top 32 bits and the SIM-serial hash in the bottom 32. The
		// 0xffffffffL mask stops a negative serial hash from sign-extending over the top half.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));

		return deviceUuid.toString();
	}

	@OnClick(R.id.alterpasswordidentitylayout)
	public void alterPasswordIdentityLayout(View v) {
		Utils.hideKeyboard(this, v);
	}

}
