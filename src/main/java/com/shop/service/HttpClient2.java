package com.shop.service;

import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import unnamed.RequestParams;

/**
 * HttpRequestClient 的静态入口：调用方不带 Context，参数可以为 null。
 * 结果按 HttpRequestClient.JsonObject_Get 解析（同样附带 loguserid、token、cityCode）。
 */
public class HttpClient2 {

	public static void JsonObject_Get(String url, RequestParams params, ResultListener listener) {
		if (params == null) {
			params = new RequestParams();
		}
		new HttpRequestClient(AppHelper.mainActivity).JsonObject_Get(url, params, listener);
	}

	public static void JsonObject_Post(String url, RequestParams params, ResultListener listener) {
		if (params == null) {
			params = new RequestParams();
		}
		new HttpRequestClient(AppHelper.mainActivity).JsonObject_Post(url, params, listener);
	}
}
