/*
 * Encrypts bytes with an RSA public key given as Base64 text of an X.509 encoded key, using PKCS#1
 * v1.5 padding. Any key or cipher failure is thrown to the caller.
 */
package com.solrador.carwash.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaPublicEncoder {

	/**
	 * 用base64编码的X.509公钥加密（RSA/ECB/PKCS1Padding）
	 */
	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
