/*
 * Shows a registration-success screen and registers it with ExitMultipleActivity. Two seconds
 * after creation it calls that helper's removeActivity, and tapping the image button finishes this
 * screen directly.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.solrador.carwash.R;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 注册成功
 */
@ContentView(R.layout.register_success)
public class register_success extends Activity{
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ViewUtils.inject(this);
		ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);

		ImageButton img = (ImageButton) findViewById(R.id.registersuccessful);
		handler=new Handler();
		// The delayed call runs once, 2000 ms after onCreate, whether or not the button has been
		// tapped.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				ExitMultipleActivity.getExitMultipleActivity().removeActivity();
			}
		},2000);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
