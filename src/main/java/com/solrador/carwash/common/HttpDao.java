/*
 * Declares the app's server requests as void methods that deliver each response as a String to a
 * RequestCallBack instead of returning it. Most take request parameters as a String map. A few
 * take single string arguments or no parameters beyond the callback, and uploadPic also takes a
 * path.
 */
package com.solrador.carwash.common;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

public interface HttpDao {
	public void register(RequestCallBack<String> callback,
			Map<String, String> map);

	public void login(RequestCallBack<String> callback, Map<String, String> map);

	public void costlist(RequestCallBack<String> callback,
			Map<String, String> map);

	public void queryBeautyOrder(RequestCallBack<String> callback,
			Map<String, String> map);

	/**
	 * Takes a field map plus a separate path string for the upload.
	 */
	public void uploadPic(RequestCallBack<String> callback,
			Map<String, String> description, String path);

	public void selectcity(RequestCallBack<String> callback,
			Map<String, String> map);

	public void update(RequestCallBack<String> callback, Map<String, String> map);

	/**
	 * Takes the client id and page number as strings rather than a map, so the page number is
	 * text, not an int.
	 */
	public void getCarInfoList(RequestCallBack<String> callback, String client_id, String pageNum);

	public void submitBeautyOrder(RequestCallBack<String> callback,
			Map<String, String> map);

	/**
	 * Takes clinet_id, carNumber and carHandName as separate strings, in that order.
	 */
	public void addCarInfo(RequestCallBack<String> callback,String clinet_id,String carNumber ,String carHandName);

	public void getVerificationCode(RequestCallBack<String> callback, Map<String, String> map);

	/**
	 * Takes only the callback, as does getProvinceList, so the request carries no caller-supplied
	 * parameters.
	 */
	public void getRechargeable(RequestCallBack<String> callback);

	public void getProvinceList(RequestCallBack<String> callback);

	public void recharge(RequestCallBack<String> callback,
			Map<String, String> map);


	public void rechargeRecord(RequestCallBack<String> callback,
			Map<String, String> map);

	public void resetPassword(RequestCallBack<String> callback, Map<String, String> map);

	public void alterPassword(RequestCallBack<String> callback,
			Map<String, String> map);

	/**
	 * inquireUser and userBalance take just a user id string instead of a map.
	 */
	public void inquireUser(RequestCallBack<String> callback, String user_id);

	public void checkVerificationCode(RequestCallBack<String> callback, Map<String, String> map);

	public void tradeCollect(RequestCallBack<String> callback, Map<String, String> map);

	public void userBalance(RequestCallBack<String> callback, String user_id);

	public void getProductList(RequestCallBack<String> callback,
			Map<String, String> map);

	public void registergetVerificationCode(RequestCallBack<String> callback,
			Map<String, String> map);

	public void payback(RequestCallBack<String> callback, Map<String, String> map);

	public void leaveMessage(RequestCallBack<String> callback, Map<String, String> map);
	public void findNearCarWash(RequestCallBack<String> callback,
			Map<String, String> map);

	public void singleShopDetails(RequestCallBack<String> callback,
			Map<String, String> map);

	public void confirmorderscan(RequestCallBack<String> callback,
			Map<String, String> map);

	/**
	 * Takes a map plus one extra string whose role the signature leaves unnamed.
	 */
	public void updateInformation(RequestCallBack<String> callback, Map<String, String> map, String string);





}
