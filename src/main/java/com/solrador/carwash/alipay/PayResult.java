/*
 * Keeps only resultStatus; null input, or input lacking that field, leaves it null.
 */
package com.solrador.carwash.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	/**
	 * Stops at the first } followed by ; or the end, so later fields are not captured.
	 */
	private static final Pattern PARAM = Pattern.compile("resultStatus=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL);
	private String resultStatus;

	public PayResult(String rawResult) {
		Matcher m = PARAM.matcher(rawResult == null ? "" : rawResult);
		if (m.find()) {
			resultStatus = m.group(1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
