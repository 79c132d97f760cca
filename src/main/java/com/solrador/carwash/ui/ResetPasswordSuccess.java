/*
 * Shows the reset-success screen, registers it with ExitMultipleActivity, and after 2000 ms calls
 * removeActivity through a Handler on the main thread. The back button finishes only this
 * activity, and the posted Runnable is never removed, so it still runs after an earlier back
 * press.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solrador.carwash.R;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码模块：重置成功
 */
@ContentView(R.layout.zhmm_success)
public class ResetPasswordSuccess extends Activity {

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
				ExitMultipleActivity.getExitMultipleActivity().removeActivity();
			}
		}, 2000);
	}

	/**
	 * 点击返回
	 */
	@OnClick(R.id.resetback)
	public void back(View view) {
		finish();
	}
}
