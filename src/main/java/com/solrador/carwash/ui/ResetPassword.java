/*
 * Last step of the forgotten-password flow: reads a new password twice, requires both filled and
 * equal, and sends newPwd with the "mobile" extra to resetPassword. A code 1 reply opens
 * ResetPasswordSuccess; any other code shows the server's message, and a transport failure shows a
 * network toast.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 忘记密码模块：输入新密码
 */
@ContentView(R.layout.zhmm_resetpassword)
public class ResetPassword extends Activity {

	/**
	 * Kept from onCreate so nextStep can read the mobile extra.
	 */
	private Intent intent;
	@ViewInject(R.id.zhmm_inputresetpassword)
	private EditText zhmm_inputresetpassword;
	@ViewInject(R.id.zhmm_repeatinputresetpassword)
	private EditText zhmm_repeatinputresetpassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);
		intent = getIntent();
	}

	/**
	 * 下一步
	 */
	@OnClick(R.id.next)
   public void nextStep(View view){
	    // The keyboard is hidden before validation, so it closes even when a toast follows.
	    Utils.hideKeyboard(this,view);
		// An empty value in either field gives the same message; equality is checked only when
		// both are filled.
		if(TextUtils.isEmpty(zhmm_inputresetpassword.getText().toString()) || TextUtils.isEmpty(zhmm_repeatinputresetpassword.getText().toString())){
			Toast.makeText(getApplicationContext(),"请输入密码!",Toast.LENGTH_SHORT).show();
		}else{
			// The comparison is on the exact text, so "abc " and "abc" count as different.
			if(!zhmm_inputresetpassword.getText().toString().equals(zhmm_repeatinputresetpassword.getText().toString())){
				Toast.makeText(getApplicationContext(),"两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
			}else{
				Map<String,String> map = new HashMap<String,String>();	
				map.put("newPwd", zhmm_inputresetpassword.getText().toString());
				// Null if the launching Intent has no mobile extra.
				map.put("mobile",intent.getStringExtra("mobile"));
				HttpImpl.getInstance().resetPassword(new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),"修改密码失败,请检查网络连接!",Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result,String.class );
						// Only code 1 is success; this screen stays open beneath the success
						// screen.
						if(baseResponse.getCode()==1){
							Intent in = new Intent(ResetPassword.this,ResetPasswordSuccess.class);
							startActivity(in);
						}else{
							Toast.makeText(getApplicationContext(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, map);
			}
		}
	}
	
	/**
	 * 退出
	 */
	@OnClick(R.id.back)
   public void back(View view){
		finish();
	}
	
	@OnClick(R.id.resetPasswordLayout)
	public void resetPasswordLayout(View view){
		Utils.hideKeyboard(this,view);
	}
}
