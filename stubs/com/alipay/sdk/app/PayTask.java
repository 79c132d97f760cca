// Stand-in for the Alipay SDK (a payment service; not served here): pays nothing and answers with a set status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";

	/** For tests: the status pay() answers with (default "6001", user cancelled). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
