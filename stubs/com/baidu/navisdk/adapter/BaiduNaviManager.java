// Stand-in for the Baidu navigation SDK (a navigator; not served here): init always succeeds; a route needs a start and an end, and is kept for the route guide.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
	private static boolean inited;
	List<BNRoutePlanNode> route;

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public void setNativeLibraryPath(String path) {
	}

	public void init(Activity activity, String sdcardPath, String appFolderName, NaviInitListener listener,
			Object ttsCallback) {
		listener.initStart();
		listener.onAuthResult(0, "ok");
		inited = true;
		listener.initSuccess();
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean realGps, RoutePlanListener listener) {
		boolean ok = nodes != null && nodes.size() >= 2;
		if (ok) {
			route = nodes;
			listener.onJumpToNavigator();
		} else {
			listener.onRoutePlanFailed();
		}
		return ok;
	}
}
