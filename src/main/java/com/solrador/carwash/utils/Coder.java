/*
 * Encodes bytes as one-line Base64 text, with no line breaks added.
 */
package com.solrador.carwash.utils;

import android.util.Base64;

public class Coder {

	/**
	 * BASE64编码
	 */
	public static String encryptBASE64(byte[] key) {
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}
}
