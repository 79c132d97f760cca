// Stand-in for the WeChat SDK (a payment service; not served here): WeChat is not installed unless a test says so; nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static int supportApi;

	/** For tests: what getWXAppSupportAPI() answers (default 0, no WeChat installed). */
	public static void setSupportApi(int api) {
		supportApi = api;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public int getWXAppSupportAPI() {
				return supportApi;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
