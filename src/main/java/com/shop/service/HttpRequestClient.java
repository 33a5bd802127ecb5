/*
 * Wraps one FinalHttp client to send GET and POST requests and a file upload, turning each JSON
 * reply into a ResultModel handed to a ResultListener. Most request methods first add the user id,
 * token and city code to the caller's params; the NOID and BaiDu variants send params unchanged.
 * Each success callback rewrites "<br />" to CRLF, parses the body as a JSON object and fills ret,
 * msg and a "result" field whose type differs per method. Parse errors are swallowed, so the
 * listener still receives a partly filled model with the text. A failed request gives the listener
 * an empty model and the library's message, and a null listener means nothing is reported.
 */
package com.shop.service;

import android.content.Context;
import android.util.Log;

import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import java.io.File;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ResultModel;
import com.valrinia.web.Setting;
import unnamed.HttpCallback;
import unnamed.RequestParams;

/**
 * 网络引擎实现类
 * @ClassName: HttpRequestClient
 */
public class HttpRequestClient {
	/**
	 * Tag for the Log.v calls that record each request URL.
	 */
	private static final String TAG = "WebClient";
	Context context;
	/**
	 * A single FinalHttp instance carries every request made through this object.
	 */
	FinalHttp  httpClient;    //finalApi

	/**
	 * The context is used only to read the city code through Setting.
	 */
	public HttpRequestClient(Context context) {
		this.context = context;
		httpClient = new FinalHttp();
	}




	/**
	 * Posts the file at path under the key "data" together with the identity fields, then parses
	 * the reply as JsonObject_Post does, storing "result" as a JSONObject.
	 */
	public void uploadFile(String url,String path,final ResultListener listener){
		RequestParams params = new RequestParams();
		params.put("loguserid", AppHelper.getUserID());
		params.put("token", AppHelper.getToken());
		params.put("cityCode", Setting.getCityCode(context));
		try {
			// Creating the File does not check that it exists; only an exception from put stops
			// the upload here.
			File file=new File(path);
			// If attaching the file throws, the listener gets an empty model and the request is not sent.
			params.put("data", file);
		} catch (Exception e) {
			// With a null listener the attach failure is silently dropped.
			if (listener != null) {
				listener.onResult(new ResultModel(), e.getMessage());
			}
			return;
		}

		httpClient.post(url,params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						// The replacement runs before parsing and is reassigned to t, so the
						// listener gets the rewritten text, not the raw body; for example "a<br
						// />b" arrives as "a\r\nb".
						t = t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						// getInt throws when "ret" is missing or not numeric, and the catch then
						// skips msg and contents, leaving them at ResultModel's defaults.
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						// optJSONObject yields null when "result" is absent or is not an object,
						// so contents may be null even on success.
						JSONObject listarray = result.optJSONObject("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					// The listener is called even after a parse error, so callers must judge
					// success from the model's fields rather than from the callback firing.
					listener.onResult(resultModel,t);
				}
				// The superclass handler runs only after the listener has been notified.
				super.onSuccess(t);
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					// Only strMsg reaches the listener; the Throwable and errorNo are passed to
					// the superclass alone.
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};

		});
	}



	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void Operation_Get(String url, RequestParams params,
			final ResultListener listener) {
		// Operation_Get adds the identity fields into the caller's own params object, so the
		// caller's params are changed by this call.
		params.put("loguserid", AppHelper.getUserID());
		params.put("token",AppHelper.getToken());
		params.put("cityCode", Setting.getCityCode(context));
		// Only the bare URL is logged here, not the query parameters.
		Log.v(TAG, url);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					// Unlike the other GET methods, this one never reads "result", so the model
					// carries only ret and msg.
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			// The onStart override only defers to the superclass.
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});

	}
	
	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonObject_Get(String url, RequestParams params,
			final ResultListener listener) {
		// Same identity fields as Operation_Get, but the "result" object is also copied into the
		// model's contents.
		params.put("loguserid", AppHelper.getUserID());
		params.put("token",AppHelper.getToken());
		params.put("cityCode", Setting.getCityCode(context));
		Log.v(TAG, url);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						JSONObject listarray = result.optJSONObject("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}


	/**
	 * POST方式请求ResultModel（参数在请求体中，如密码）
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonObject_Post(String url, RequestParams params,
			final ResultListener listener) {
		// POST counterpart of JsonObject_Get: the same three fields are added and the reply is
		// parsed the same way.
		params.put("loguserid", AppHelper.getUserID());
		params.put("token",AppHelper.getToken());
		params.put("cityCode", Setting.getCityCode(context));
		Log.v(TAG, url);
		httpClient.post(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						JSONObject listarray = result.optJSONObject("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}


	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonObject_GetNOID(String url, RequestParams params,
								 final ResultListener listener) {
		// No identity fields are added here, so the request carries exactly what the caller put in
		// params; the log line joins the URL and the params' string form with "?".
		Log.v(TAG, url+"?"+params);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						JSONObject listarray = result.optJSONObject("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}



	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonObject_Get_BaiDu(String url, RequestParams params,
								 final ResultListener listener) {
		// Like JsonObject_GetNOID, this sends the caller's params without the user id, token or
		// city code.
		Log.v(TAG, url+"?"+params);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						// This reply format keeps its status under "status" instead of "ret", and
						// no msg is read, so the model's msg stays at its default.
						resultModel.setRet(result.getInt("status"));
						JSONObject listarray = result.optJSONObject("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonArray_Get(String url, RequestParams params,
			final ResultListener listener) {
		// Adds the identity fields like JsonObject_Get but expects "result" to be a JSON array.
		params.put("loguserid", AppHelper.getUserID());
		params.put("token",AppHelper.getToken());	
		params.put("cityCode", Setting.getCityCode(context));
		Log.v(TAG, url);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						// optJSONArray gives null when "result" is an object or absent, so
						// contents is null in those cases.
						JSONArray listarray = result.optJSONArray("result");
						resultModel.setContents(listarray);
						
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});

	}

	/**
	 * GET方式请求ResultModel
	 * @param url        请求地址
	 * @param params    请求参数
	 * @param listener  结果回调监听(监听ResultModel)
	 */
	public void JsonObject_Get2(String url, RequestParams params,
							 final ResultListener listener) {
		// Adds the identity fields and keeps "result" as a string instead of a parsed JSON value.
		params.put("loguserid", AppHelper.getUserID());
		params.put("token",AppHelper.getToken());
		params.put("cityCode", Setting.getCityCode(context));
		Log.v(TAG, url);
		httpClient.get(url, params, new HttpCallback<String>() {
			public void onSuccess(String t) {
				if (listener != null) {
					ResultModel resultModel = new ResultModel();
					try {
						t=t.replaceAll("<br />", "\r\n");
						JSONObject result;
						result = new JSONObject(t);
						resultModel.setRet(result.getInt("ret"));
						resultModel.setMsg(result.optString("msg"));
						// optString returns "" for a missing key and the JSON text for an object
						// or array value, so contents is never null here once parsing reaches this
						// line.
						String listarray = result.optString("result");
						resultModel.setContents(listarray);
					} catch (Exception e) {
					}
					listener.onResult(resultModel,t);
				}
				super.onSuccess(t);
			};
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (listener != null) {
					listener.onResult(new ResultModel(),strMsg);
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

}
