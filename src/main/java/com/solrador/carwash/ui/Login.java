/*
 * Signs a user in by phone number and password. The login button runs getData, which checks in
 * order that a phone is entered, that it passes Utils.isMobileNO and that a password is given, and
 * shows one toast for the first check that fails. When all pass, the phone is sent as both uid and
 * mobile together with the password. A response with code 1 has its data parsed into a UserBean,
 * stored through SPUtils, and then the screen closes. The other buttons open registration or
 * password recovery, or just close the screen.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.UserBean;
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

@ContentView(R.layout.login)
public class Login extends Activity {
	@ViewInject(R.id.lg_username)
	private EditText lg_username;// 用户名手机号
	@ViewInject(R.id.lg_userpassword)
	private EditText lg_userpassword;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	// 获取数据
	private void getData() {
		// 判断手机号是否为空并判断属于那种手机号格式
		if (TextUtils.isEmpty(lg_username.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 验证手机格式
			if (Utils.isMobileNO(lg_username.getText().toString())) {
				if (TextUtils.isEmpty(lg_userpassword.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入密码!",
							Toast.LENGTH_SHORT).show();
				} else {
					/**
					 * 开始请求服务器登录
					 */
					Utils.showProgress("正在登录", this);
					Map<String, String> map = new HashMap<String, String>();
					// The entered phone number doubles as the uid in the request.
					map.put("uid", lg_username.getText().toString());
					map.put("mobile", lg_username.getText().toString());
					map.put("password", lg_userpassword.getText().toString());
					HttpImpl.getInstance().login(new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// The progress dialog is dismissed in both callbacks before
									// the result is handled.
									Utils.disProgress(Login.this);
									BaseResponse<String> baseResponse = new BaseResponse<String>(
											responseInfo.result, String.class);
									if (baseResponse.getCode() == 1) {
										// 登录成功
										loginSuccess(baseResponse.getData());
									} else {
										Toast.makeText(getApplicationContext(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Utils.disProgress(Login.this);
									Toast.makeText(getApplicationContext(),
											"请检查网络连接!", Toast.LENGTH_SHORT).show();
								}
							}, map);
				}
			} else {
				Toast.makeText(getApplicationContext(), "手机号码格式不正确,请重新输入!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 马上注册
	@OnClick(R.id.lg_rignt_register)
	public void goRegister(View view) {
		// 跳转到注册界面
		Intent intent = new Intent(Login.this, Register.class);
		startActivity(intent);
	}

	// 找回密码
	@OnClick(R.id.forgetpassword)
	public void forgetpassword(View v) {
		// 跳转到身份认证界面
		Intent intent = new Intent(Login.this, VerificationIdentity.class);
		startActivity(intent);
	}

	// 登录
	@OnClick(R.id.userlogin)
	public void goLogin(View v) {
		// 判断手机号，密码
		getData();
		// Runs whatever getData decided, so the keyboard closes after a validation toast as well
		// as after a request is started.
		Utils.hideKeyboard(this, v);
	}

	// 返回
	@OnClick(R.id.login_return)
	public void loginReturn(View v) {
		finish();
	}

	/**
	 * 登录成功
	 * 
	 * @param data
	 */
	private void loginSuccess(String data) {
		// The response data is taken as the whole user record, and what SPUtils stores here is
		// what CompleteMessage later loads on creation.
		UserBean userBean = JSON.parseObject(data, UserBean.class);
		SPUtils.setUser(this, userBean);
		finish();
	}
	@OnClick(R.id.loginLayout)
	public void loginLayout(View view){
		// A tap on the background layout closes the soft keyboard.
		Utils.hideKeyboard(this, view);
	}
}
