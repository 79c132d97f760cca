package com.solrador.carwash;

import android.app.Application;

public class BaiduApplication extends Application {

	private static BaiduApplication application;
	/**
	 * Set by UpdateApp when the user declines an update, so the start check is not repeated.
	 */
	public static boolean notupdate = false;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static BaiduApplication getApplication() {
		return application;
	}
}
