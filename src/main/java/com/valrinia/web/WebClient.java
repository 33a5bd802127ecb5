package com.valrinia.web;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：阻塞式 HttpURLConnection，UTF-8。
 * doPost 以表单（application/x-www-form-urlencoded）提交参数并返回响应正文；
 * 出错时返回 null。参数表可以是 IdentityHashMap，同名的键（如 status）会逐个提交。
 */
public class WebClient {
	private static final String TAG = "WebClient";
	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 15000;

	Context context;

	public WebClient() {
	}

	public WebClient(Context context) {
		this.context = context;
	}

	/**
	 * POST 提交，无参数
	 */
	public String doPost(String url) {
		return doPost(url, null);
	}

	/**
	 * POST 提交表单参数，返回响应正文，失败返回 null
	 */
	public String doPost(String url, Map<String, ?> params) {
		HttpURLConnection conn = null;
		try {
			byte[] body = encode(params).getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} catch (Exception e) {
			Log.e(TAG, "POST " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET 请求，参数拼在地址后面，返回响应正文，失败返回 null
	 */
	public String doGet(String url, Map<String, ?> params) {
		HttpURLConnection conn = null;
		try {
			String query = encode(params);
			if (query.length() > 0) {
				url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			return read(conn);
		} catch (Exception e) {
			Log.e(TAG, "GET " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String doGet(String url) {
		return doGet(url, null);
	}

	/** 表单编码：每个条目都提交（IdentityHashMap 中重复的键也一样），null 值提交为空 */
	static String encode(Map<String, ?> params) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
			}
		}
		return sb.toString();
	}

	/** 读取响应正文；非 2xx 时返回 null */
	static String read(HttpURLConnection conn) throws java.io.IOException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			Log.e(TAG, "HTTP " + code + " " + conn.getURL());
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), CHARSET);
	}
}
