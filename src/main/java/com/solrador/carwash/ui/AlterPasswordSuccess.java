/*
 * Confirms a password change, then after 2000 ms calls removeActivity on ExitMultipleActivity,
 * opens Login and clears the stored user through SPUtils. The screen registers itself with
 * ExitMultipleActivity before posting that delayed task.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solrador.carwash.R;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.solrador.carwash.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码成功
 * 
 * 
 */
@ContentView(R.layout.alter_password_success)
public class AlterPasswordSuccess extends Activity {

	/**
	 * Holds the 2000 ms task posted in onCreate.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);

		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 两秒后关闭之前界面重新登陆
				ExitMultipleActivity.getExitMultipleActivity()
						.removeActivity();
				startActivity(new Intent(AlterPasswordSuccess.this,
						Login.class));
				SPUtils.clearUser(AlterPasswordSuccess.this);
			}
		}, 2000);

	}

	/**
	 * The delayed task is not removed here, so it still runs after this screen closes.
	 */
	@OnClick(R.id.alterpassgoback)
	public void back(View v) {
		finish();
	}

}
