/*
 * Parses JSON text with fastjson into maps: one object becomes a Map, and an array becomes a list
 * holding each of its elements read as an object.
 */
package com.solrador.carwash.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

	/**
	 * JSON对象转Map，嵌套的值toString()为JSON文本
	 */
	public static Map<String, Object> parseJson(String json) {
		return JSON.parseObject(json);
	}

	/**
	 * JSON数组转List<Map>
	 */
	public static List<Map<String, Object>> parseJsonArray(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = JSON.parseArray(json);
		// The null check returns an empty list when parseArray yields null, instead of throwing.
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}
}
