package com.valrinia.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析等工具类
 * 
 */
public final class JSONTools {

	private JSONTools() {

	}

	/**
	 * 将字符串解析为JSONArray，为空或解析失败时返回null
	 * 
	 * @param str
	 * @return JSONArray
	 */
	public static JSONArray parseArray(String str) {
		JSONArray array = null;

		if (str == null || str.length() == 0) {

		} else {
			try {
				array = new JSONArray(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * 取JSONArray中指定位置的JSONObject
	 * 
	 * @param array
	 * @param index
	 * @return JSONObject
	 */
	public static JSONObject get(JSONArray array, int index) {
		JSONObject obj = null;

		try {
			if (array == null) {
				obj = null;
			} else {
				obj = (JSONObject) array.get(index);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * get
	 * 
	 * @param obj
	 * @param str
	 * @return String
	 */
	public static String get(JSONObject obj, String str) {
		String value = null;

		if (obj != null) {
			try {

				value = obj.getString(str);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return value;

	}

	/**
	 * put
	 * 
	 * @param obj
	 * @param key
	 * @param value
	 */
	public static void put(JSONObject obj, String key, String value) {
		if (obj != null) {
			try {
				obj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
