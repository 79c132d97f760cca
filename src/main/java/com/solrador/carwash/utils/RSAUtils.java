/*
 * Provides a single instance whose `key` field is read from the `publicKey.properties` asset when
 * the instance is first created. `encoderKey` then encrypts a fixed UTF-8 string with that key
 * through `RsaPublicEncoder` and returns the bytes as Base64 through `Coder`.
 */
package com.solrador.carwash.utils;

import android.content.Context;
import android.util.Log;

import com.solrador.carwash.BaiduApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RSAUtils {
	
	private static RSAUtils instance=null;
	public static RSAUtils getInstance() {
		if (instance==null) {
			instance=new RSAUtils();
		}
		return instance;
	}
	
	private  String publicKey=
			"YOUR_KEY_HERE";
	/**
	 * Runs during construction, so `BaiduApplication.getApplication()` must already return a
	 * usable context before the first `getInstance()`.
	 */
	private String key=RSAUtils.getKey(BaiduApplication.getApplication());
	
	private static String getKey(Context context) {
		//将字符串读出来赋值给result
		String Result = "";   
		    try {
		   InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("publicKey.properties"));
		   BufferedReader bufReader = new BufferedReader(inputReader);
		   String line="";
		   // Lines are joined with no separator; for example, lines "AB" and "CD" give "ABCD". On
		   // any read error the stack trace is printed and whatever was read so far is returned.
		   while((line = bufReader.readLine()) != null)
		   Result += line;
		   bufReader.close();
		  } catch (Exception e) {
		  e.printStackTrace();
		  }
		    return Result;
	}

	/**
	 * 加密
	 * @return
	 * @throws Exception
	 */
	
	public String encoderKey()throws Exception {
		Log.i("log", "~~~~~~~~"+key);
		byte[] result = RsaPublicEncoder.encryptByPublicKey("YOUR_APP_SECRET".getBytes("UTF-8"), key);
		return Coder.encryptBASE64(result);
	}
	
}
