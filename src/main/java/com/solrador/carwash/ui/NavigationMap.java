package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solrador.carwash.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 导航界面，导航SDK跳转到导航器时打开
 */
@ContentView(R.layout.act_navigation_map)
public class NavigationMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
