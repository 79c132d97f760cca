/*
 * Sends a free-text message from the user to the server. The send handler hides the keyboard and
 * refuses empty text. Otherwise it posts the stored uid with the message while a progress dialog
 * shows, and the callbacks close the dialog and report the result by toast. Tapping the background
 * only hides the keyboard.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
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
 * 留言
 * 
 */
@ContentView(R.layout.act_leavemessage)
public class LeaveMessage extends Activity {

	@ViewInject(R.id.sendEd)
	private EditText leaveEd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	/**
	 * 发送留言
	 * 
	 * @param view
	 */
	@OnClick(R.id.send)
	public void sendMessage(View view) {
		Utils.hideKeyboard(this, view);
		// Only an empty string is rejected; text made only of spaces is still sent.
		if (TextUtils.isEmpty(leaveEd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请先填写留言内容", Toast.LENGTH_SHORT).show();
		} else {
			Utils.showProgress("发送中", this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", SPUtils.getUid(this));
			map.put("message", leaveEd.getText().toString());
			HttpImpl.getInstance().leaveMessage(new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Both callbacks dismiss the progress dialog first, so it closes after a
					// response or a failure.
					Utils.disProgress(LeaveMessage.this);
					Toast.makeText(getApplicationContext(), "发送失败,请检查网络连接", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.v("yzh", responseInfo.result);
					Utils.disProgress(LeaveMessage.this);
					BaseResponse<String> baseResponse = new BaseResponse<String>(
							responseInfo.result, String.class);
					// Any code other than 1 shows a generic failure toast, not the server's
					// message.
					if (baseResponse.getCode() == 1) {
						Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}, map);
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.leaveMessageLayout)
	public void leaveMessageLayout(View view) {
		// A tap on the layout outside the input closes the soft keyboard.
		Utils.hideKeyboard(this, view);
	}

}
