/*
 * Stores the logged-in user's fields, the selected address and the area id in one private
 * `SharedPreferences` file named by `AppName`. Each method looks the file up again and assigns it
 * to the static field before use. Every getter defaults to "", so an empty string means "not set".
 * Writes use `commit()`, which blocks until the data is saved.
 */
package com.solrador.carwash.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solrador.carwash.bean.UserBean;

public class SPUtils {

	/**
	 * Overwritten on every call and never read before being assigned, so it carries no state
	 * between methods.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Changing this file name would leave data saved under the old name unreachable.
	 */
	private static String AppName = "gips.carwach";

	/**
	 * 保存账号数据
	 * 
	 * @param usebean
	 */
	public static void setUser(Context context, UserBean usebean) {
		// `usebean` must be non-null, since it is dereferenced here first.
		Log.i("log", "传过来的数据~~~~" + usebean.getMobile());
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// These ten keys, including the spelling "menoy", must match those in `getUserBean` and
		// `clearUser`. A null getter value makes `putString` remove the key, so it later reads
		// back as "".
		editor.putString("username", usebean.getUsername());
		editor.putString("password", usebean.getPassword());
		editor.putString("uid", usebean.getUid());
		editor.putString("menoy", usebean.getMenoy());
		editor.putString("integral", usebean.getIntegral());
		editor.putString("sex", usebean.getSex());
		editor.putString("city", usebean.getCity());
		editor.putString("photo", usebean.getPhoto());
		editor.putString("mobile", usebean.getMobile());
		// Shares the "areaId" key with `setCityId`, so whichever method runs later decides the
		// stored value.
		editor.putString("areaId", usebean.getAreaId());
		editor.commit();
	}

	/**
	 * 保存当前选择的地址信息
	 * 
	 * @param city
	 */
	public static void setSelectAddress(Context context, String city) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is spelled "selectAdress"; `getSelectAddress` and `clearSelectAddress` must use
		// the same spelling.
		editor.putString("selectAdress", city);
		editor.commit();
	}

	/**
	 * 获取保存地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getSelectAddress(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("selectAdress", "");
	}

	/**
	 * 清除保存的地址
	 */
	public static void clearSelectAddress(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stores "" rather than removing the key, which reads back the same as never having set
		// it.
		editor.putString("selectAdress", "");
		editor.commit();
	}

	/**
	 * 获取登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserBean getUserBean(Context context) {
		// Always returns a bean, never null; when nothing is saved, every field is "".
		UserBean usebean = new UserBean();
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		usebean.setUid(sharedPreferences.getString("uid", ""));
		usebean.setUsername(sharedPreferences.getString("username", ""));
		usebean.setPassword(sharedPreferences.getString("password", ""));
		usebean.setMenoy(sharedPreferences.getString("menoy", ""));
		usebean.setIntegral(sharedPreferences.getString("integral", ""));
		usebean.setSex(sharedPreferences.getString("sex", ""));
		usebean.setCity(sharedPreferences.getString("city", ""));
		usebean.setPhoto(sharedPreferences.getString("photo", ""));
		usebean.setMobile(sharedPreferences.getString("mobile", ""));
		usebean.setAreaId(sharedPreferences.getString("areaId", ""));
		return usebean;
	}

	/**
	 * 清除保存账号
	 */
	public static void clearUser(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Blanking `uid` is what makes `isOnline` return false afterwards.
		editor.putString("username", "");
		editor.putString("password", "");
		editor.putString("uid", "");
		editor.putString("menoy", "");
		editor.putString("integral", "");
		editor.putString("sex", "");
		editor.putString("city", "");
		editor.putString("photo", "");
		editor.putString("mobile", "");
		editor.putString("areaId", "");
		editor.commit();
	}

	public static boolean isOnline(Context context) {
		// Any non-empty stored uid counts as logged in; after `clearUser`, or when nothing is
		// saved, the result is false.
		return !"".equals(getUid(context));
	}

	/**
	 * 获取Uid
	 * 
	 * @param context
	 * @return
	 */

	public static String getUid(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("uid", "");
	}

	/**
	 * 获取手机号
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhone(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("mobile", "");
	}

	/**
	 * 设置区域信息的ID
	 * 
	 * @param context
	 * @param cityId
	 */
	public static void setCityId(Context context, String cityId) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the same key that `setUser` fills from the bean, so the two overwrite each other.
		editor.putString("areaId", cityId);
		editor.commit();
	}

	/**
	 * 获取当前选择区域信息的ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getCityId(Context context) {
		sharedPreferences = context.getSharedPreferences(AppName,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("areaId", "");
	}

}
