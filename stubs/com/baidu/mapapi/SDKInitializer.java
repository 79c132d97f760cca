// Stand-in for the Baidu map SDK (a renderer; not served here): initialisation only records that it happened.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
