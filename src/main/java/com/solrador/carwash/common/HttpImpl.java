/*
 * Builds and sends the car-wash app's server requests, one method per endpoint, each as an
 * asynchronous form POST through the xUtils HttpUtils client. Callers get the single HttpImpl from
 * getInstance() and pass a RequestCallBack, which receives the server's reply as a String; no
 * method returns data itself. Most methods build a fresh RequestParams, put a fixed key and
 * sometimes other fixed fields first, then copy in the caller's map entries, and two of them may
 * attach a file. Each call makes its own HttpUtils with a cache expiry setting, so the only state
 * kept between calls is the singleton field.
 */
package com.solrador.carwash.common;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @实现类 实现所有接口
 *
 */
public class HttpImpl implements HttpDao {
	
	/** Http工具类实例 */
	private static HttpImpl instance = null;
	
	/**
	 * Http工具类实例
	 * @方法 http静态工具类
	 * @return Http
	 */
	public static HttpImpl getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object. It works as a shared service object because none of its methods keep per-request
		// data in fields.
		if (instance == null) {
			instance = new HttpImpl();
		}
		
		return instance;
	}
	/*
	 * 隐藏默认的构造函数
	 */

	private HttpImpl() {
		super();
	}
	
	/**
	 * 登录接口
	 * @输入参数 requestCallBack,parameterValues
	 */
	@Override
	public void login(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		// The fixed fields are added before the caller's map entries, so they come first in the
		// form body. updateInformation also sets controller and action, but only login sends
		// system and unsyn_count.
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("controller", "agency");
		params.addBodyParameter("action", "login");
		params.addBodyParameter("system", "Android");
		
		params.addBodyParameter("unsyn_count", "0");

		// 循环添加登录页面输入的用户信息
		if (parameterValues != null) {
			// Each map entry becomes one form field named by its key. With a null map, only the
			// fixed fields above are sent.
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		// 10*1000 is 10,000 ms, a 10-second cache expiry. It applies only to this HttpUtils,
		// because a new one is made on every call.
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		// send is asynchronous, so this method returns at once. The outcome, success or failure,
		// reaches requestCallBack later.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/login.do", params, requestCallBack);
	}

	/**
	 * 注册接口
	 * @输入参数 requestCallBack,parameterValues
	 */	
	@Override
	public void register(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		// Only the key is fixed here, and every registration field must come from the caller's
		// map.
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加注册页面输入的用户信息
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/storeAgency/create.do", params, requestCallBack);		
	}
	
	/**
	 * 选择城市接口
	 * @输入参数 requestCallBack,mapc
	*/	
	@Override
	public void selectcity(RequestCallBack<String> requestCallBack, Map<String, String> mapc) {
		
		// 创建请求参数
		RequestParams params = new RequestParams();
		// The filter fields come from mapc. With a null map, the area list request carries only
		// the key.
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (mapc != null) {
			for (Map.Entry<String, String> entry : mapc.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/areaList.do", params, requestCallBack);		
	}
	
	
	/**
	 * 获取验证码接口
	 * @输入参数 requestCallBack,parameterValues
	 */	
	@Override
	public void getVerificationCode(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		// This calls the same sendCode endpoint as registergetVerificationCode but sets no
		// identifying field, so any such value must come from parameterValues.
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加获取验证码接口 页面输入的用户信息
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/sendCode.do", params, requestCallBack);
	}
	
	/**
	 * Posts to the same changePassword endpoint as alterPassword. The two differ only in the fixed
	 * identifying value, "2" here and "3" there, and all other fields come from parameterValues.
	 */
	@Override
	public void resetPassword(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("identifying", "2");
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/changePassword.do", params, requestCallBack);
	}
	
	/**
	 * 验证验证码接口
	 * @输入参数 requestCallBack,parameterValues
	 */		
	@Override			
	public void checkVerificationCode(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		
		// 创建请求参数
		RequestParams params = new RequestParams();
		// The code to check and its context arrive only through parameterValues. The request goes
		// to a common endpoint, not the agency one that sends codes.
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加验证验证码接口 页面输入的用户信息
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/verifySmsc.do?", params, requestCallBack);
	}
	
	/**
	 * 此接口是注册的时候，获取的验证码
	 */	
	@Override	
	public void registergetVerificationCode(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// This fixed identifying "1" is the only thing that sets this request apart from
		// getVerificationCode, which posts to the same sendCode endpoint.
		params.addBodyParameter("identifying", "1");
		// 循环添加获取验证码接口 页面输入的用户信息
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/sendCode.do", params, requestCallBack);		
		
	}
	
	/**
	 * 修改用户信息
	 * @输入参数 requestCallBack,parameterValues
	 */	
	@Override
	public void updateInformation(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues, String file) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("controller", "storeAgency");
		params.addBodyParameter("action", "update");
		// TextUtils.isEmpty is true for both null and "". Without a path, no enctype header or
		// logo part is added and only text fields are sent. A given path is wrapped in a File as
		// is, without checking that it exists.
		if(!TextUtils.isEmpty(file)){
			params.setHeader("enctype", "multipart/form-data");
			params.addBodyParameter("logo", new File(file));
		}
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/storeAgency/update.do", params, requestCallBack);
		
	}

	/**
	 * Sends the caller's message fields to the message-board endpoint, with the key placed first.
	 */
	@Override
	public void leaveMessage(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/messageBoard.do", params, requestCallBack);
	}

	/**
	 * Uses the same endpoint and request shape as resetPassword, with identifying fixed at "3"
	 * instead of "2".
	 */
	@Override
	public void alterPassword(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("identifying", "3");
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/changePassword.do", params, requestCallBack);	
		
	}

	/**
	 * All search criteria come from parameterValues, and nothing here checks or limits them.
	 */
	@Override
	public void findNearCarWash(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/storeAgency/index.do", params, requestCallBack);	
		
	}

	/**
	 * Since only the key is fixed, whatever identifies the shop must arrive in parameterValues.
	 */
	@Override
	public void singleShopDetails(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/storeAgency/detail.do", params, requestCallBack);	
		
	}

	/**
	 * Passes the caller's fields to the productAgency scan endpoint, after the key.
	 */
	@Override
	public void confirmorderscan(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/productAgency/scan.do", params, requestCallBack);	
		
	}

	/**
	 * Lists orders from the caller's fields. rechargeRecord below calls the neighbouring
	 * listRecharge endpoint in the same way.
	 */
	@Override
	public void costlist(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/orderAgency/list.do", params, requestCallBack);	
	}

	@Override
	public void rechargeRecord(RequestCallBack<String> requestCallBack, Map<String, String> parameterValues) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/orderAgency/listRecharge.do", params, requestCallBack);		
	}

	/**
	 * Takes a single uid instead of a map. The uid is passed to addBodyParameter without a null
	 * check.
	 */
	@Override
	public void userBalance(RequestCallBack<String> requestCallBack, String uid) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("uid", uid);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/ucookb.do", params, requestCallBack);
	}

	@Override
	public void recharge(RequestCallBack<String> requestCallBack, Map<String, String> mapc) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (mapc != null) {
			// The explicit Iterator walks the entries just as the for-each loops in the other
			// methods do.
			Set<Entry<String, String>> set = mapc.entrySet();
			Entry<String, String> entry;
			Iterator<Entry<String, String>> iterator = set.iterator();
			while(iterator.hasNext()){
				entry = iterator.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		
		// 60*1000 is 60,000 ms, a 60-second expiry. This is the only method here that does not use
		// 10 seconds.
		httpUtils.configCurrentHttpCacheExpiry(60*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/voucher.do", params, requestCallBack);
	}

	/**
	 * Sends the caller's fields to the allTrade endpoint, with the key placed first.
	 */
	@Override
	public void tradeCollect(RequestCallBack<String> requestCallBack, Map<String, String> mapc) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		// 循环添加传入的参数
		if (mapc != null) {
			for (Map.Entry<String, String> entry : mapc.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/orderAgency/allTrade.do", params, requestCallBack);
	}

	/**
	 * The cardId argument is sent under the field name uid, the same name userBalance uses for its
	 * argument.
	 */
	@Override
	public void inquireUser(RequestCallBack<String> requestCallBack, String cardId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("uid", cardId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/agency/queryUserInfo.do", params, requestCallBack);
	}

	/**
	 * Sends the caller's fields to addAccountStream. With a null mapc, the body holds only the
	 * key.
	 */
	@Override
	public void payback(RequestCallBack<String> requestCallBack, Map<String, String> mapc) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		if(mapc != null){
			for (Map.Entry<String, String> entry : mapc.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/addAccountStream.do?", params, requestCallBack);
	}

	/**
	 * Posts the caller's fields to the app update endpoint, and the reply text reaches the
	 * callback.
	 */
	@Override
	public void update(RequestCallBack<String> requestCallBack, Map<String, String> mapc) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		
		if(mapc != null){
			for (Map.Entry<String, String> entry : mapc.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/app/updateApp.do?", params, requestCallBack);
	}

	/**
	 * Needs no input, since the request body holds only the key.
	 */
	@Override
	public void getRechargeable(RequestCallBack<String> requestCallBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/denominationList.do", params, requestCallBack);
	}

	@Override
	public void getProvinceList(RequestCallBack<String> requestCallBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		// Passes null in place of a RequestParams, so this POST carries no key and no other body
		// field.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/common/province.do", null, requestCallBack);
	}

	// 查询车辆信息
	@Override
	public void getCarInfoList(RequestCallBack<String> requestCallBack,
			String clientId, String carNum) {
		// client_id is always sent, with no check on clientId.
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		params.addBodyParameter("client_id", clientId);
		// car_number is sent only when carNum has non-space content. For example, null, "" and "
		// " are skipped, while " A1 " passes and is sent untrimmed. Comparing trim() with ""
		// ignoring case acts as a plain emptiness test.
		if(carNum != null && !carNum.trim().equalsIgnoreCase("")){
			params.addBodyParameter("car_number", carNum);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/queryCarInfo.do", params, requestCallBack);
	}

	// 添加车辆
	@Override
	public void addCarInfo(RequestCallBack<String> requestCallBack,
			String clientId, String carNum, String carName) {
		// Unlike most methods here, no key field is added. Only client_id, car_number and
		// car_hand_name are sent, each without a null check.
		RequestParams params = new RequestParams();
		params.addBodyParameter("client_id", clientId);
		params.addBodyParameter("car_number", carNum);
		params.addBodyParameter("car_hand_name", carName);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/addCarInfo.do", params, requestCallBack);
	}

	// 上传车辆图片
	@Override
	public void uploadPic(RequestCallBack<String> requestCallBack,
			Map<String, String> parameterValues, String filepath) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", "YOUR_API_KEY");
		// As in updateInformation, the file part (here named img) and the enctype header are added
		// only for a non-empty path. The caller's text fields follow.
		if(!TextUtils.isEmpty(filepath)){
			params.setHeader("enctype", "multipart/form-data");
			params.addBodyParameter("img", new File(filepath));
		}
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/uploadCarPic.do", params, requestCallBack);
		
	}

	// 查询产品列表
	@Override
	public void getProductList(RequestCallBack<String> requestCallBack,
			Map<String, String> parameterValues) {
		// No key field is added here, so the body is only the caller's entries, and it is empty
		// when parameterValues is null.
		RequestParams params = new RequestParams();
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/queryProductList.do", params, requestCallBack);
	}

	// 美容提交预约订单
	@Override
	public void submitBeautyOrder(RequestCallBack<String> requestCallBack,
			Map<String, String> parameterValues) {
		RequestParams params = new RequestParams();

		// The order details come entirely from parameterValues and are placed after the key.
		params.addBodyParameter("key", "YOUR_API_KEY");
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/orderBeauty.do", params, requestCallBack);
	}

	// 查询用户订单
	@Override
	public void queryBeautyOrder(RequestCallBack<String> requestCallBack,
			Map<String, String> parameterValues) {
		RequestParams params = new RequestParams();

		// Uses the same request shape as submitBeautyOrder, sent to the queryBeautyOrder endpoint.
		params.addBodyParameter("key", "YOUR_API_KEY");
		if (parameterValues != null) {
			for (Map.Entry<String, String> entry : parameterValues.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/carwash/car/queryBeautyOrder.do", params, requestCallBack);
	}
}
