/*
 * Wraps a shop's HTTP JSON API and image loading for an Android client. The image methods look up
 * a bitmap in three tiers: the shared in-memory AppHelper.bitmapCache, then a file under
 * fileStorage's SD path, then a download. Each tier that finds or fetches the image writes it back
 * to the earlier tiers. The API methods build a parameter map and post it through httpRequester to
 * a path under AppConfig.getJavaApiUrl. They parse a reply whose integer ret of 0 means success,
 * turning its result array or object into models inside an ApiResult2. Exceptions are swallowed,
 * so callers check ret, msg and contents of the returned ApiResult2; order submission first
 * fetches a server timestamp with getTS and signs its parameters.
 */
package com.shop.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valrinia.model.TagModel;
import com.evderen.tools.FileUploader;
import com.evderen.tools.Md5Util;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import com.valrinia.web.WebClient;
import unnamed.ShopInfo3;
import unnamed.OrderSummary;
import unnamed.Order2;
import unnamed.Checkout;
import unnamed.Product;

public class DataService3 {
	private static final String TAG = "DataService";
	FileUploader uploader;
	Context context;// 上下文对象(初始化时传入)
	/**
	 * Carries every API POST in this class; built once in the constructor from the same context.
	 */
	WebClient httpRequester;
	/**
	 * Gives the SD directory where downloaded images are saved and later re-read by file name.
	 */
	SDCardTools fileStorage;

	/**
	 * The context must be usable for the whole lifetime of this object, since config lookups and
	 * both helpers read it on every call.
	 */
	public DataService3(Context context) {
		this.context = context;
		this.httpRequester = new WebClient(context);
		fileStorage = new SDCardTools(context);
	}

	/**
	 * Returns a bitmap for a server-relative image uri, or null for a null or empty uri or on any
	 * failure. The network download and file reads block, so callers should run it off the main
	 * thread.
	 */
	public Bitmap GetBitmapByUri(String uri, int quatity) {
		Bitmap bitmap = null;
		if (uri == null || uri.equals("")) {
			return bitmap;
		}
		// 先从缓存中查找
		String filename = uri.substring(uri.lastIndexOf("/") + 1, uri.length());// 图片名字
		// The cache key is the text after the last slash: "goods/2/a.jpg" gives "a.jpg", and a uri
		// with no slash gives lastIndexOf -1 + 1 = 0, the whole string. Different uris ending in
		// the same segment therefore share one cache entry and one file.
		if (AppHelper.bitmapCache.get(filename) != null) {
			bitmap = AppHelper.bitmapCache.get(filename);
		} else {
			try {
				// 查找本地文件
				File bitmapFile = new File(fileStorage.getSDPath() + filename);
				// A zero-length file counts as missing and triggers a new download. bitmapFile is
				// also the path the download writes to and re-reads below.
				if (bitmapFile != null && bitmapFile.exists()
						&& bitmapFile.length() != 0) {
					bitmap = BitmapUtil.getResizedBitmap(null, null, context,
							Uri.fromFile(bitmapFile), quatity, false);
					// 加入缓存
					AppHelper.bitmapCache.put(filename, bitmap);
				} else {// 下载网络图片
					try {
						// The request URL is the configured image base plus the whole uri, while
						// the local name keeps only the last segment.
						URL imgUrl = new URL(AppConfig.getImageBaseUri(context)
								+ uri);
						// 打开连接
						HttpURLConnection conn = (HttpURLConnection) imgUrl
								.openConnection();
						// 设置输入流
						conn.setDoInput(true);
						conn.connect();
						// 获取输入流
						InputStream is = conn.getInputStream();
						// 将输入流转化为Bitmap
						Bitmap bitmap2 = BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
						fileStorage.saveMyBitmap(bitmap2, filename);// 将图片保存到sdcard中
						// The full-size decoded bitmap is only used to write the file, so it is
						// recycled. The returned bitmap is reloaded from that file through
						// getResizedBitmap with the given quatity, so cached and returned images
						// take the same path. If the stream cannot be decoded, decodeStream
						// returns null and this call throws, which the catch turns into a null
						// result.
						bitmap2.recycle();
						bitmap = BitmapUtil.getResizedBitmap(null, null,
								context, Uri.fromFile(bitmapFile), quatity,
								false);
						AppHelper.bitmapCache.put(filename, bitmap);
					} catch (Exception e) {
						System.out.println("图片出错了，原因" + e.getMessage());
						// Nothing is cached on failure, so the next call for this uri tries the
						// network again.
						bitmap = null;
					}
				}
			} catch (Exception e) {
				// Covers failures while resizing an existing local file, which also return null
				// without caching.
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Removes only the in-memory entry; the SD file stays, so the next GetBitmapByUri reloads from
	 * disk rather than the network. Errors are ignored.
	 */
	public void ClearBitmap(String uri) {
		try {
			if (uri == null || uri.equals("")) {
				return;
			}
			// 先从缓存中查找
			String filename = uri.substring(uri.lastIndexOf("/") + 1,
					uri.length());// 图片名字
			if (AppHelper.bitmapCache.get(filename) != null) {
				AppHelper.bitmapCache.remove(filename);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same three-tier lookup as GetBitmapByUri, but the cache key and file name get identity as a
	 * prefix. For example, identity "s_" with ".../a.jpg" gives "s_a.jpg", so one remote image can
	 * be kept under several keys, such as one per quatity. A null identity becomes the text "null"
	 * in the key.
	 */
	public Bitmap GetBitmapByUri_XQ(String uri, int quatity, String identity) {
		Bitmap bitmap = null;
		if (uri == null || uri.equals("")) {
			return bitmap;
		}
		// 先从缓存中查找
		String filename = uri.substring(uri.lastIndexOf("/") + 1, uri.length());// 图片名字
		filename = identity + filename;
		if (AppHelper.bitmapCache.get(filename) != null) {
			bitmap = AppHelper.bitmapCache.get(filename);
		} else {
			try {
				// 查找本地文件
				File bitmapFile = new File(fileStorage.getSDPath() + filename);
				if (bitmapFile != null && bitmapFile.exists()
						&& bitmapFile.length() != 0) {
					bitmap = BitmapUtil.getResizedBitmap(null, null, context,
							Uri.fromFile(bitmapFile), quatity, false);
					// 加入缓存
					AppHelper.bitmapCache.put(filename, bitmap);
				} else {// 下载网络图片
					try {
						// The download still uses the bare uri; identity only affects the local
						// key and file.
						URL imgUrl = new URL(AppConfig.getImageBaseUri(context)
								+ uri);
						// 打开连接
						HttpURLConnection conn = (HttpURLConnection) imgUrl
								.openConnection();
						// 设置输入流
						conn.setDoInput(true);
						conn.connect();
						// 获取输入流
						InputStream is = conn.getInputStream();
						// 将输入流转化为Bitmap
						Bitmap bitmap2 = BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
						fileStorage.saveMyBitmap(bitmap2, filename);// 将图片保存到sdcard中
						bitmap2.recycle();
						bitmap = BitmapUtil.getResizedBitmap(null, null,
								context, Uri.fromFile(bitmapFile), quatity,
								false);
						AppHelper.bitmapCache.put(filename, bitmap);
					} catch (Exception e) {
						System.out.println("图片出错了，原因" + e.getMessage());
						bitmap = null;
					}
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Must be given the same identity used when loading, or the prefixed key will not match and
	 * nothing is removed.
	 */
	public void ClearBitmap_XQ(String uri, String identity) {
		try {
			if (uri == null || uri.equals("")) {
				return;
			}
			// 先从缓存中查找
			String filename = uri.substring(uri.lastIndexOf("/") + 1,
					uri.length());// 图片名字
			filename = identity + filename;
			if (AppHelper.bitmapCache.get(filename) != null) {
				AppHelper.bitmapCache.remove(filename);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lists shops near the given coordinates in the configured city. It returns ret and msg on
	 * failure, and a list of ShopInfo3 on success with a non-empty array.
	 */
	public ApiResult2 GetCangKu(String lng, String lat, int pageNumber,
			int pageSize) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/shop/market/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("lng", lng);
		requestParams.put("lat", lat);
		requestParams.put("curpage", pageNumber + "");
		// pagesize is the constant 100000 whatever pageSize is passed; only pageNumber comes from
		// the caller.
		requestParams.put("pagesize", 100000 + "");
		requestParams.put("cityCode", AppConfig.getCityCode(context));
		ApiResult2 resultModel = new ApiResult2();
		try {
			// A network error, non-JSON reply or missing ret lands in the empty catch and returns
			// the ApiResult2 with its constructor defaults.
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<ShopInfo3> pingJiaModels = new ArrayList<ShopInfo3>();
			// With ret 0 and a missing or empty array, contents stay unset while ret is 0, so
			// callers must handle success without a list.
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonObject2 = listArray.getJSONObject(i);
					ShopInfo3 qiangGouListModel = new ShopInfo3(jsonObject2);
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * Loads one page of products for a shop, optionally filtered by category, keyword and sort
	 * order.
	 */
	public ApiResult2 GetShangPin(String shopId, String catId, String keyword,
			int pageNumber, int pageSize, int field, int rule) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/product/ofmarket/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("shopId", shopId);
		requestParams.put("curpage", pageNumber + "");
		requestParams.put("pagesize", pageSize + "");
		if (catId != null && !catId.equals("")) {
			requestParams.put("catId", catId);
		}
		// A non-empty keyword switches the request to the search endpoint, keeping catId and
		// paging in the parameters.
		if (keyword != null && !keyword.equals("")) {
			requestParams.put("keyword", keyword);
			url = AppConfig.getJavaApiUrl(context)
					+ "/product/ofmarket/search";
		}
		// field 0 means no sorting, and rule is then not sent even if non-zero.
		if (field != 0) {
			requestParams.put("field", field + "");
			requestParams.put("rule", rule + "");
		}
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<Product> pingJiaModels = new ArrayList<Product>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonObject2 = listArray.getJSONObject(i);
					Product qiangGouListModel = new Product(jsonObject2);
					// Each product is stamped with the shopId argument, so later calls can rely on
					// it whatever the reply contains.
					qiangGouListModel.setShopId(shopId);
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * Always uses the search endpoint, filtering by tagId instead of catId. Empty tagId or keyword
	 * values are left out rather than sent blank.
	 */
	public ApiResult2 SouSuoShangPin(String shopId, String tagId,
			String keyword, int pageNumber, int pageSize) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/product/ofmarket/search";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("shopId", shopId);
		requestParams.put("curpage", pageNumber + "");
		requestParams.put("pagesize", pageSize + "");
		if (tagId != null && !tagId.equals("")) {
			requestParams.put("tagId", tagId);
		}
		if (keyword != null && !keyword.equals("")) {
			requestParams.put("keyword", keyword);
		}
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<Product> pingJiaModels = new ArrayList<Product>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonObject2 = listArray.getJSONObject(i);
					Product qiangGouListModel = new Product(jsonObject2);
					qiangGouListModel.setShopId(shopId);
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * Places an order for the items in jieSuanModel to addrId. The Checkout is updated with the
	 * outcome: setSucceed(true) on ret 0, or the server msg otherwise.
	 */
	public ApiResult2 SubmitOrder(String userid, String addrId,
			Checkout jieSuanModel) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/order/store";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userid);
		requestParams.put("shopId", jieSuanModel.getProviderId());
		requestParams.put("addrId", addrId);
		requestParams.put("message", jieSuanModel.getRemark());
		StringBuilder sb = new StringBuilder();
		// prodList holds one "productId:count:0;" entry per cart item, e.g. items (12, 2) and (40,
		// 1) give "12:2:0;40:1:0;". An empty cart sends an empty string.
		for (int i = 0; i < jieSuanModel.getBuyCarModels().size(); i++) {
			sb.append(jieSuanModel.getBuyCarModels().get(i).getProductId()
					+ ":"
					+ jieSuanModel.getBuyCarModels().get(i).getCount() + ":0;");
		}
		requestParams.put("prodList", sb.toString());
		ApiResult2 resultModel = new ApiResult2();
		String ts = this.getTS();
		// Without a timestamp, nothing is sent and the default ApiResult2 is returned, and the
		// Checkout is left unchanged.
		if (ts == null || ts.equals("")) {
			return resultModel;// 获取接口时间戳出错
		}
		requestParams.put("TS", ts);
		requestParams.put("AK", AppConfig.GetAK());
		Map<String, String> map = new LinkedHashMap<String, String>();
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = requestParams.keySet().iterator();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		// Keys are ordered ignoring case: addrId, AK, message, prodList, shopId, TS, userId, since
		// "addrid" sorts before "ak" on the second letter. Each key is followed directly by its
		// value; a null value is appended as the text "null".
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		StringBuilder signSb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			signSb.append(keys.get(i) + requestParams.get(keys.get(i)));
		}
		// The AK password is appended after the last pair, and Md5Util.Md5_32 hashes the whole
		// string.
		signSb.append(AppConfig.GetAKPassword());
		String sign = Md5Util.Md5_32(signSb.toString());
		// SIGN is added only after hashing, so it is not part of its own input. Any parameter
		// added after this line would be sent unsigned.
		requestParams.put("SIGN", sign);
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			// On success the message is the fixed local text, not the server's msg.
			if (ret == 0) {// 操作成功
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
				jieSuanModel.setSucceed(true);
			} else {// 操作失败
				resultModel.setRet(ret);
				jieSuanModel.setMsg(jsonObject.optString("msg"));
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * Fetches the server timestamp from the result field of a parameterless POST. It returns an
	 * empty string when that field is absent and null if the request or parsing throws.
	 */
	public String getTS() {
		String ts = null;
		String url = AppConfig.getJavaApiUrl(context)
				+ "/time/ts";
		try {
			String result = httpRequester.doPost(url, null);
			ts = (new JSONObject(result)).optString("result");
		} catch (Exception e) {
		}
		return ts;
	}

	/**
	 * Loads one page of the user's orders with type fixed at "2". Each row becomes an OrderSummary
	 * built with the context.
	 */
	public ApiResult2 GetWodeDingDan(String userId, int status,
			int pageNumber, int pageSize) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/order/ofcustomer";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userId);
		requestParams.put("type", "2");
		// status 1 sends "A", 3 sends "B", and every other value, including 2 or 0, sends "D".
		if (status == 1) {
			requestParams.put("status", "A");
		} else if (status == 3) {
			requestParams.put("status", "B");
		} else {
			requestParams.put("status", "D");
		}
		requestParams.put("curpage", pageNumber + "");// 当前页码
		requestParams.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<OrderSummary> pingJiaModels = new ArrayList<OrderSummary>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonObject2 = listArray.getJSONObject(i);
					OrderSummary qiangGouListModel = new OrderSummary(
							jsonObject2, context);
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception err) {
			System.out.println(err.getMessage());
		}
		return resultModel;
	}

	/**
	 * Copies ret and msg whatever their values, so success and failure are both read from ret.
	 */
	public ApiResult2 QuXiaoDingDan(String orderNumber, String userId) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/order/refuse";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderId", orderNumber);
		requestParams.put("userId", userId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * Sends only orderId; the userId argument is not included in the request.
	 */
	public ApiResult2 QueRenShouHuo(String orderNumber, String userId) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/order/receipt";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderId", orderNumber);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception e) {
		}
		return resultModel;
	}

	/**
	 * On success, contents is a single Order2 built from the result object, not a list.
	 */
	public ApiResult2 getDingDanXiangQin(String orderNumber) {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/order/get";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderId", orderNumber);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONObject resultObject = jsonObject.optJSONObject("result");
			Order2 model = new Order2(resultObject);
			resultModel.setContents(model);
		} catch (Exception e) {
		}
		return resultModel;
	}

	// 商品一级目录
	public ApiResult2 GetFenLei(String catId, int pageNumber, int pageSize) {
		// Loads the categories under catId in one request with paging fixed to page 1 of 1000;
		// pageNumber and pageSize are not sent.
		String url = AppConfig.getJavaApiUrl(context)
				+ "/productcat/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		// A null or empty catId becomes "0".
		if (catId != null && !catId.equals("")) {
			requestParams.put("catId", catId);
		} else {
			requestParams.put("catId", "0");
		}
		requestParams.put("flag", "2");// flag为2
		requestParams.put("curpage", "1");// 当前页码
		requestParams.put("pagesize", "1000");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<TagModel> pingJiaModels = new ArrayList<TagModel>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject biaoqianObject = listArray.getJSONObject(i);
					TagModel qiangGouListModel = new TagModel();
					// Server fields map as pid to categoryId, level to hotLevel and name to
					// tagName, along with remark and picture.
					qiangGouListModel.setCategoryId(biaoqianObject
							.optString("pid"));
					// Each tag gets a new random color on every load, so colors are not stable
					// between calls.
					qiangGouListModel.setColor(AppHelper.GetRandomColor());
					qiangGouListModel.setHotLevel(biaoqianObject
							.optString("level"));
					qiangGouListModel.setId(biaoqianObject.optString("id"));
					qiangGouListModel.setTagName(biaoqianObject
							.optString("name"));
					qiangGouListModel.setRemark(biaoqianObject
							.optString("remark"));
					qiangGouListModel.setPicture(biaoqianObject
							.optString("picture"));
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e3) {
		}
		return resultModel;
	}

	/**
	 * Loads tags from a separate endpoint with an empty parameter map. Here hot maps to hotLevel
	 * and title to tagName, and categoryId, remark and picture are left unset.
	 */
	public ApiResult2 GetBiaoQian() {
		String url = AppConfig.getJavaApiUrl(context)
				+ "/api/tag/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<TagModel> pingJiaModels = new ArrayList<TagModel>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject biaoqianObject = listArray.getJSONObject(i);
					TagModel qiangGouListModel = new TagModel();
					qiangGouListModel.setColor(AppHelper.GetRandomColor());
					qiangGouListModel.setHotLevel(biaoqianObject
							.optString("hot"));
					qiangGouListModel.setId(biaoqianObject.optString("id"));
					qiangGouListModel.setTagName(biaoqianObject
							.optString("title"));
					pingJiaModels.add(qiangGouListModel);
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e3) {
		}
		return resultModel;
	}

	// 获取所有商品目录
	public ApiResult2 GetAll(int flag, String storeId) {
		// Builds a two-level category tree for a store. Each top-level entry is parsed like
		// GetFenLei, and its catList entries become its children.
		String url = AppConfig.getJavaApiUrl(context)
				+ "/category/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("flag", flag + "");
		requestParams.put("storeId", storeId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String result = httpRequester.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {// 操作失败
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				return resultModel;
			}
			resultModel.setRet(ret);
			JSONArray listArray = jsonObject.optJSONArray("result");
			List<TagModel> pingJiaModels = new ArrayList<TagModel>();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject biaoqianObject = listArray.getJSONObject(i);
					TagModel qiangGouListModel = new TagModel();
					qiangGouListModel.setCategoryId(biaoqianObject
							.optString("pid"));
					qiangGouListModel.setColor(AppHelper.GetRandomColor());
					qiangGouListModel.setHotLevel(biaoqianObject
							.optString("level"));
					qiangGouListModel.setId(biaoqianObject.optString("id"));
					qiangGouListModel.setTagName(biaoqianObject
							.optString("name"));
					qiangGouListModel.setRemark(biaoqianObject
							.optString("remark"));
					qiangGouListModel.setPicture(biaoqianObject
							.optString("picture"));
					pingJiaModels.add(qiangGouListModel);
					// 二级目录
					JSONArray array = biaoqianObject.optJSONArray("catList");
					if (array != null && array.length() > 0) {
						for (int j = 0; j < array.length(); j++) {
							JSONObject bObject = array.getJSONObject(j);
							TagModel qiangGouListModel1 = new TagModel();
							qiangGouListModel1.setCategoryId(bObject
									.optString("pid"));
							qiangGouListModel1.setColor(AppHelper
									.GetRandomColor());
							qiangGouListModel1.setHotLevel(bObject
									.optString("level"));
							qiangGouListModel1.setId(bObject.optString("id"));
							qiangGouListModel1.setTagName(bObject
									.optString("name"));
							qiangGouListModel1.setRemark(bObject
									.optString("remark"));
							qiangGouListModel1.setPicture(bObject
									.optString("picture"));
							// pingJiaModels.get(i) is this iteration's parent, because exactly one
							// entry is added per outer pass before its children. getChild() is
							// used as a list the code can add to.
							pingJiaModels.get(i).getChild()
									.add(qiangGouListModel1);
						}
					} else {
						// A parent with no catList still gets one blank TagModel, so every
						// top-level entry has at least one child.
						pingJiaModels.get(i).getChild()
								.add(new TagModel());// 插入一个空对象
					}
				}
				resultModel.setContents(pingJiaModels);
				return resultModel;
			}
		} catch (Exception e3) {
		}
		return resultModel;
	}

}
