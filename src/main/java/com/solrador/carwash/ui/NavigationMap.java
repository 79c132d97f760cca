/*
 * Embeds the navigation SDK's route-guide view and ties the guide manager to this activity's
 * lifetime.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.solrador.carwash.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 导航界面，导航SDK跳转到导航器时打开，显示导航SDK的路线引导界面
 */
@ContentView(R.layout.act_navigation_map)
public class NavigationMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		View guide = BNRouteGuideManager.getInstance().onCreate(this, null);
		// The SDK view is added only when one is returned; otherwise the container stays empty.
		if (guide != null) {
			((ViewGroup) findViewById(R.id.guide)).addView(guide);
		}
	}

	@Override
	protected void onDestroy() {
		// The guide manager is released before super.onDestroy, while the activity is still
		// intact.
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
