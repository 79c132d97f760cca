package com.solrador.carwash.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend reply {"code":..,"msg":..,"data":..,"total":..}. A reply that is not JSON gives code 0.
 */
public class BaseResponse<T> {
	private int code;
	private String msg;
	private T data;
	private List<T> array = new ArrayList<T>();
	private int total;

	/** data as a T; for T String, the data's JSON text */
	@SuppressWarnings("unchecked")
	public BaseResponse(String json, Class<T> clazz) {
		try {
			JSONObject obj = read(json);
			if (obj.get("data") != null) {
				data = clazz == String.class ? (T) obj.getString("data") : obj.getObject("data", clazz);
			}
		} catch (Exception e) {
			fail();
		}
	}

	/** data as a list of T, with total */
	public BaseResponse(String json, Class<T> clazz, int type) {
		try {
			JSONObject obj = read(json);
			total = obj.getIntValue("total");
			if (obj.get("data") instanceof JSONArray) {
				array = obj.getJSONArray("data").toJavaList(clazz);
			}
		} catch (Exception e) {
			fail();
		}
	}

	private JSONObject read(String json) {
		JSONObject obj = JSON.parseObject(json);
		code = obj.getIntValue("code");
		msg = obj.getString("msg");
		return obj;
	}

	private void fail() {
		code = 0;
		msg = "数据解析失败";
		data = null;
		array = new ArrayList<T>();
	}

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public T getData() {
		return data;
	}
	public List<T> getArray() {
		return array;
	}
	public int getTotal() {
		return total;
	}
}
