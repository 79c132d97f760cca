// Stand-in for the Baidu navigation SDK's route guide (a navigator; not served here): the guide view is plain text naming the route that launchNavigator kept, from its start node to its end node; no map is drawn.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class BNRouteGuideManager {
	/** The guide's callbacks; this stand-in makes none. */
	public interface OnNavigationListener {
	}

	private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

	public static BNRouteGuideManager getInstance() {
		return INSTANCE;
	}

	/** The guide view for the route being navigated, or null when there is none. */
	public View onCreate(Activity activity, OnNavigationListener listener) {
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().route;
		if (route == null) {
			return null;
		}
		TextView view = new TextView(activity);
		view.setText(route.get(0).getName() + " → " + route.get(route.size() - 1).getName());
		return view;
	}

	/** Ends the guide: the route is dropped. */
	public void onDestroy() {
		BaiduNaviManager.getInstance().route = null;
	}
}
