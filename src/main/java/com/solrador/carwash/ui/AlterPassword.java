/*
 * Takes the old password and the new one twice, checks them on the device, then sends them to the
 * server with the mobile number from the "mobile" intent extra. The screen adds itself to
 * ExitMultipleActivity so that later screens can close it. A response with code 1 opens
 * AlterPasswordSuccess; any other code shows the server's message.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/***
 * 修改密码
 * 
 * 
 */
@ContentView(R.layout.alterpassword)
public class AlterPassword extends Activity {

	@ViewInject(R.id.alterpass_oldpassword)
	private EditText oldPassword;

	@ViewInject(R.id.alterpass_newpassword)
	private EditText newPassword;

	@ViewInject(R.id.alterpass_repeatnewpassword)
	private EditText repeatNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);
	}

	/** 保存 **/
	@OnClick(R.id.alterpass_save)
	public void savePassword(View v) {

		// The keyboard is hidden first, whichever check then fails.
		Utils.hideKeyboard(this, v);

		String newPwd, newPwd2, oldPwd;
		newPwd = newPassword.getText().toString();
		newPwd2 = repeatNewPassword.getText().toString();
		oldPwd = oldPassword.getText().toString();
		// The checks run in order and only the first failure is shown, with no request; for
		// example old "a", new "b", repeat "c" reports the mismatch.
		if ("".equals(oldPwd)) {
			Toast.makeText(getApplicationContext(), "请输入旧密码!",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(newPwd) || "".equals(newPwd2)) {
			Toast.makeText(getApplicationContext(), "请输入新密码!",
					Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(newPwd2)) {
			Toast.makeText(getApplicationContext(), "两次输入的密码不一致,请重新输入!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is closed in both callbacks, so a failed request does not leave
			// it open.
			Utils.showProgress("正在保存", this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("oldPwd", oldPwd);
			// AlterPasswordIdentity puts this number in the intent; without that extra the value
			// is null.
			map.put("mobile", getIntent().getStringExtra("mobile"));
			map.put("newPwd", newPwd);
			HttpImpl.getInstance().alterPassword(new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.disProgress(AlterPassword.this);
					Toast.makeText(getApplicationContext(), "请检查网络连接!",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Utils.disProgress(AlterPassword.this);
					BaseResponse<String> baseResponse = new BaseResponse<String>(
							result.result, String.class);
					if (1 == baseResponse.getCode()) {
						// This screen is not finished here and stays registered with
						// ExitMultipleActivity.
						startActivity(new Intent(AlterPassword.this,
								AlterPasswordSuccess.class));

					} else {
						Toast.makeText(getApplicationContext(),
								baseResponse.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}, map);
		}
	}

	@OnClick(R.id.alterpass_cancle)
	public void cancelPassword(View v) {
		finish();
	}

	/**
	 * A tap on the background layout only hides the keyboard.
	 */
	@OnClick(R.id.alterpasslayout)
	public void alterPasswordLayout(View v) {
		Utils.hideKeyboard(this, v);
	}

}
