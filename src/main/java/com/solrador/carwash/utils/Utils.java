/*
 * Static helpers for screens: a single shared progress dialog, keyboard hiding, phone-number
 * checking, app version, connectivity and the device's IPv4 address. The dialog lives in one
 * static field, so showProgress replaces any dialog already showing, and disProgress closes it
 * whichever screen opened it.
 */
package com.solrador.carwash.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

	private static ProgressDialog progressDialog;

	/**
	 * 显示进度框，替换之前显示的
	 */
	public static void showProgress(String text, Context context) {
		// Closing first keeps a second call from leaving the earlier dialog on screen with no
		// reference left to dismiss it.
		disProgress(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度框
	 */
	public static void disProgress(Context context) {
		// The context argument is not read, so null is accepted; a dialog that is not showing is
		// simply dropped.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 验证手机号：11位，1[3-9]开头
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits, a 1 and then 3 to 9: 13800138000 passes, while 12345678901 fails on its
		// second digit.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 获取版本名
	 */
	public static String getVerNameNumber(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields an empty string instead of an exception.
			return "";
		}
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 获取本机IPv4地址，没有时为127.0.0.1
	 */
	public static String getIp(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
			if (ip != 0) {
				// The Wi-Fi address holds the first octet in its low byte, so 0x0100A8C0 prints as
				// 192.168.0.1.
				return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
			}
			// With no Wi-Fi address, the first non-loopback IPv4 address of any interface is used.
			// If none is found or a lookup throws, the result is 127.0.0.1.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}
