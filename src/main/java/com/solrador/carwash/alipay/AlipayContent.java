/*
 * Builds a signed order string for a mobile payment request. getNewOrderInfo copies three values
 * from the map into the static fields and joins quoted key=value pairs with &. addSignType then
 * signs that text with PRIVATE and appends the sign and sign_type pairs. The static fields keep
 * the last call's values.
 */
package com.solrador.carwash.alipay;

import java.net.URLEncoder;
import java.util.Map;

public class AlipayContent {
	public static String PRIVATE = "";
	public static String DEFAULT_SELLER = "";
	public static String DEFAULT_PARTNER = "";

	/**
	 * Each key read here must map to a non-null value, because toString is called on it; otherwise
	 * a NullPointerException is thrown.
	 */
	public static String getNewOrderInfo(Map<String, Object> param) {
		PRIVATE = param.get("private_key_path").toString();
		DEFAULT_SELLER = param.get("seller_id").toString();
		DEFAULT_PARTNER = param.get("partner").toString();

		String strOrderInfo = "partner=" + "\"" + DEFAULT_PARTNER + "\"";
		strOrderInfo += "&out_trade_no=" + "\"" + param.get("orderId").toString() + "\"";
		strOrderInfo += "&subject=" + "\"" + param.get("subject").toString() + "\"";
		strOrderInfo += "&body=" + "\"" + param.get("body").toString() + "\"";
		strOrderInfo += "&total_fee=" + "\"" + param.get("total_fee").toString() + "\"";
		strOrderInfo += "&notify_url=" + "\"" + URLEncoder.encode(param.get("notify_url").toString()) + "\"";
		strOrderInfo += "&service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&_input_charset=\"UTF-8\"";
		strOrderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com") + "\"";
		strOrderInfo += "&payment_type=\"1\"";
		strOrderInfo += "&seller_id=" + "\"" + DEFAULT_SELLER + "\"";
		strOrderInfo += "&it_b_pay=\"1m\"";
		return addSignType(strOrderInfo);
	}

	private static String addSignType(String orderInfo) {
		// PRIVATE is set only by getNewOrderInfo, so this must run after it.
		String sign = Rsa.sign(orderInfo, PRIVATE);
		sign = URLEncoder.encode(sign);
		orderInfo += "&sign=\"" + sign + "\"&";
		orderInfo += "sign_type=\"RSA\"";
		return orderInfo;
	}

	public static String getInfo(Map<String, Object> param) {
		return getNewOrderInfo(param);

	}

}
