/*
 * Collects a name, phone number, city and SMS code to start registration. Requesting a code first
 * checks the phone number. It then starts a 60-second countdown on the code button, driven by
 * runnable through handler, and asks the server to send the code, keeping the value of the reply's
 * cookie in ssid. Registering checks the fields and has the server verify the code; on success it
 * passes name, mobile and city to Register_inputpass. The city field is read from SPUtils each
 * time the screen starts, and onDestroy stops the countdown and clears the stored city and the
 * exit list.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.PrviceBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.HttpUtils;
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
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;

@ContentView(R.layout.register)
public class Register extends Activity {
	@ViewInject(R.id.zc_username)
	private EditText zc_username;
	@ViewInject(R.id.zc_usertel)
	private EditText zc_usertel;
	@ViewInject(R.id.zc_yanzhengma)
	private EditText zc_yanzhengma;
	@ViewInject(R.id.zc_selectcity)
	private EditText zc_selectcity;
	/**
	 * Latest parsed reply, overwritten by both request callbacks.
	 */
	private BaseResponse<String> baseResponse;
	private DefaultHttpClient dh;
	public String ssid;
	private List<PrviceBean> prvice = new ArrayList<PrviceBean>();
	private List<List<String>> city = new ArrayList<List<String>>();
	// 一级菜单选项
	public String[] category1 = new String[prvice.size()];
	// 二级菜单对应的一维数组
	public String[][] category2 = new String[city.size()][];

	/**
	 * Main-thread handler used only to tick the countdown.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Assigned here rather than injected; runnable and getyanzhengma both use it, so they rely
		// on onCreate having run first.
		bt_yanzhengma = (Button) findViewById(R.id.zc_getyanzhengma);
		ImageButton zc_return = (ImageButton) findViewById(R.id.zc_return);
		zc_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	/**
	 * Seconds left on the code button. getyanzhengma sets it to 60, runnable counts it down, and
	 * the request callbacks and sendinfo cut it to 0.
	 */
	private int time;

	// 选择城市
	@OnClick(R.id.zhuce_choseAdress)
	public void selectedcity(View v) {
		Intent intent = new Intent(this, Register_selectcity.class);
		startActivity(intent);
	}

	// 获取验证码
	@OnClick(R.id.zc_getyanzhengma)
	public void getyanzhengma(View v) {
		getyanzhengma();
		Utils.hideKeyboard(this, v);
	}

	/**
	 * 立即注册
	 */
	@OnClick(R.id.immediatelyRegister)
	public void immediatelyregister(View v) {
		sendinfo();
		Utils.hideKeyboard(this, v);
	}

	private Button bt_yanzhengma;
	/**
	 * Each tick subtracts one and shows the result, and while it is above zero the tick schedules
	 * itself a second later. Starting from 60, the button reads 59 after one second and is
	 * restored after sixty ticks. If time was cut to 0, the tick reaches -1 and restores the
	 * button in the same run.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				time--;
				bt_yanzhengma.setText(time + "秒");
				if (time > 0) {
					handler.postDelayed(this, 1000);
				} else {
					bt_yanzhengma.setEnabled(true);
					bt_yanzhengma.setText("获取验证码");
					bt_yanzhengma.setBackgroundResource(R.drawable.icon_hqyzm_p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void sendinfo() {// 发送个人信息
		// Only name, city and code are checked here; the phone number is sent as typed.
		if (TextUtils.isEmpty(zc_username.getText().toString())) {
			Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(zc_selectcity.getText().toString())) {
			Toast.makeText(this, "请您选择城市!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(zc_yanzhengma.getText().toString())) {
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
		} else {

			Map<String, String> mapq = new HashMap<String, String>();
			mapq.put("mobile", zc_usertel.getText().toString());
			mapq.put("smsCaptcha", zc_yanzhengma.getText().toString());
			mapq.put("deviceId", getImieStatus());

			// 验证验证吗正确
			mapq.put("identifying", "1");
			HttpImpl.getInstance().checkVerificationCode(
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							baseResponse = new BaseResponse<String>(
									responseInfo.result, String.class);
							if (baseResponse.getCode() == 1)// 如果验证吗正确
							{
								time = 0;// 获取验证码置零停止倒计时

								Bundle bundle = new Bundle();// 需要传递的参数：姓名，电话，城市
								bundle.putString("name", zc_username.getText()
										.toString());
								bundle.putString("mobile", zc_usertel.getText()
										.toString());
								bundle.putString("city", zc_selectcity.getText()
										.toString());
								Intent intent = new Intent(Register.this,
										Register_inputpass.class);
								intent.putExtras(bundle);
								startActivity(intent);
								Log.d("zc_name", bundle.getString("name"));
								// Adds this activity to the ExitMultipleActivity list, which
								// onDestroy clears.
								ExitMultipleActivity.getExitMultipleActivity()
										.addExitActivity(Register.this);

							} else {
								Toast.makeText(Register.this,
										baseResponse.getMsg(),
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(Register.this, "请检查网络连接!",
									Toast.LENGTH_SHORT).show();
						}
					}, mapq);

		}
	}

	/**
	 * 获取设备唯一标识
	 * 
	 * @return deviceUuid
	 */
	private String getImieStatus() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with an empty string turns a null from any of these sources into the text
		// null, so hashCode is never called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The ANDROID_ID hash forms the high 64 bits. The low 64 bits put the device-id hash in
		// the upper half and the SIM-serial hash in the lower half. The 0xffffffffL mask keeps a
		// negative serial hash from sign-extending over the device-id half.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}

	/**
	 * 点击获取验证码
	 */
	@SuppressWarnings("deprecation")
	private void getyanzhengma() {
		if (TextUtils.isEmpty(zc_usertel.getText().toString())) {
			Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
		} else {
			if (!Utils.isMobileNO(zc_usertel.getText().toString())) {
				Toast.makeText(getApplicationContext(), "手机号码格式不正确,请重新输入!",
						Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request is sent; callbacks that fail cut time to
				// 0 to end it early.
				time = 60;
				bt_yanzhengma.setEnabled(false);
				bt_yanzhengma.setBackgroundResource(R.drawable.icon_hqyzm_n);
				bt_yanzhengma.setText(time + "秒");
				handler.postDelayed(runnable, 1000);

				HttpUtils http = new HttpUtils();
				dh = (DefaultHttpClient) http.getHttpClient();
				http.configCookieStore(dh.getCookieStore());

				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("mobile", zc_usertel.getText().toString());
				mapa.put("deviceId", getImieStatus());
				HttpImpl.getInstance().registergetVerificationCode(
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								baseResponse = new BaseResponse<String>(
										responseInfo.result, String.class);
								if (baseResponse.getCode() == 1) {// 如果请求获取验证码成功

									// 获取请求头信息
									Header[] headers = responseInfo
											.getAllHeaders();
									for (Header header : headers) {
										if ("Set-Cookie".equals(header
												.getName())) {
											ssid = header.getValue();
											// Takes the value of the first cookie pair; for
											// example, sid=abc; Path=/ gives sid=abc and then abc.
											// A header with no semicolon makes substring throw,
											// since indexOf returns -1.
											ssid = ssid.substring(0,
													ssid.indexOf(";")).split("=")[1];
											// Only the first Set-Cookie header is used.
											return;
										}
									}
								} else {
									Toast.makeText(Register.this, baseResponse.getMsg(),
											Toast.LENGTH_SHORT).show();
									time = 0; // ends the countdown at the next tick
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(Register.this, "请检查网络连接!",
										Toast.LENGTH_SHORT).show();
								time = 0;
							}
						}, mapa);
			}
		}
	}

	@Override
	protected void onStart() {// 选择城市之后将城市信息返回
		super.onStart();
		// Runs on every start, so the address stored after picking a city in Register_selectcity
		// shows when the user comes back.
		zc_selectcity.setText(SPUtils.getSelectAddress(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick keeps runnable from touching the button after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		SPUtils.clearSelectAddress(this);
		ExitMultipleActivity.getExitMultipleActivity().clearList();
	}

	@OnClick(R.id.register)
	public void registerLayout(View v) {
		Utils.hideKeyboard(this, v);
	}
}
