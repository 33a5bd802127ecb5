/*
 * Wraps the shop back end for a merchant client: loading images and calling product, order,
 * category and shop endpoints. Images go through three tiers: the shared AppHelper.bitmapCache
 * keyed by file name, then a file in imageStorage's directory, then an HTTP download that is saved
 * to that file and re-read from it. The ClearBitmap methods remove entries from the same cache.
 * Most API methods build a parameter map, POST it with WebClient to the Java API base URL and read
 * the integer "ret" from the JSON reply; on 0 they map "result" into model objects, and otherwise
 * they copy the server's "msg". Exceptions are swallowed, so callers get an ApiResult2 holding
 * whatever was set before the failure, or null from getOrderDetail.
 */
package com.shop.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.evderen.tools.FileUploader;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.NamedItem;
import unnamed.Order;
import unnamed.OrderInfo;
import unnamed.OrderProduct;
import unnamed.ProductItem;
import unnamed.ShopInfo2;
import unnamed.ShopSummary;
import com.valrinia.web.WebClient;

public class DataService2 {
	/**
	 * Used to build the WebClient and SDCardTools, and passed to ImageBaseUtils on every call to
	 * resolve base URLs.
	 */
	Context context;
	WebClient requester;
	/**
	 * Created lazily by the first UpLoadFile call and reused by later uploads.
	 */
	FileUploader communicator;
	/**
	 * Its directory prefix is joined to file names by plain string concatenation, so any separator
	 * must already be part of the prefix.
	 */
	SDCardTools imageStorage;

	public DataService2(Context context) {
		this.context = context;
		requester = new WebClient(context);
		this.imageStorage = new SDCardTools(context);
	}

	/**
	 * Only getOrderDetail writes to the log with this tag.
	 */
	private static final String logTag = "DataService";

	// The cache and the local file are keyed by the last path segment;
	// the download uses the full relative path under the image base URI.
	public Bitmap GetBitmapByUri(String url, int resolution) {
		Bitmap bitmap = null;

		// The key is the text after the last '/', e.g. "goods/7/abc.jpg" gives "abc.jpg"; with no
		// '/' lastIndexOf returns -1, so the whole string is kept.
		String name = url
				.substring((url.lastIndexOf("/") + 1), url.length());

		if (AppHelper.bitmapCache.get(name) != null) // If already in cache, just reuse it
		{
			bitmap = AppHelper.bitmapCache.get(name);
		} else {
			try {
				File temp = new File(
						imageStorage.getSDPath() + name);
				// A zero-length file counts as absent, so the image is downloaded again instead of
				// decoding an empty file.
				if (temp.exists() && temp.length() != 0) // If exist in native storage, re-use it
				{
					// The cached bitmap is the resized one and the key ignores resolution, so a
					// later call with another resolution gets the size from the first load.
					bitmap = BitmapUtil.getResizedBitmap(null, null,
							this.context, Uri.fromFile(temp), resolution, false);
					AppHelper.bitmapCache.put(name, bitmap);
				} else {
					try {

						// Unlike the cache key, the download uses the full relative url appended
						// to the image base URI.
						URL bimgUrl = new URL(
								ImageBaseUtils.getImageBaseUri(context) + url);

						HttpURLConnection con = (HttpURLConnection) bimgUrl
								.openConnection();
						con.setDoInput(true);
						con.connect();
						InputStream is = con.getInputStream();
						Bitmap btp = BitmapFactory.decodeStream(is);
						is.close();
						con.disconnect();

						// The full-size decode is written to storage under name and then recycled;
						// temp already points at that path, so the resized result is read back
						// from the saved file.
						imageStorage.saveMyBitmap(btp, name);
						btp.recycle();

						bitmap = BitmapUtil.getResizedBitmap(null, null,
								this.context, Uri.fromFile(temp), resolution,
								false);
						AppHelper.bitmapCache.put(name, bitmap);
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
	 * Only the memory cache entry is dropped; the stored file stays, so the next GetBitmapByUri
	 * reloads from storage rather than the network.
	 */
	public void ClearBitmap(String url) {
		if (url == null || url.equals("")) {
			return;
		}

		// Derives the key the same way as GetBitmapByUri so the two keys match.
		url = url
				.substring((url.lastIndexOf("/") + 1), url.length());

		if (AppHelper.bitmapCache.get(url) != null) // Drop the cached copy
		{
			AppHelper.bitmapCache.remove(url);
		}

	}

	/**
	 * Same lookup as GetBitmapByUri, but privateStr is prefixed to both the cache key and the file
	 * name so the same remote image can be kept under separate entries, e.g. privateStr "big_"
	 * with url "a/b.jpg" uses key "big_b.jpg" while still downloading "a/b.jpg".
	 */
	public Bitmap GetBitmapByUri_XQ(String url, int resolution,
			String privateStr) {
		Bitmap bitmap = null;

		String name = url
				.substring((url.lastIndexOf("/") + 1), url.length());
		name = privateStr + name;
		if (AppHelper.bitmapCache.get(name) != null) // If already in cache, just reuse it
		{
			bitmap = AppHelper.bitmapCache.get(name);
		} else {
			try {
				File temp = new File(
						imageStorage.getSDPath() + name);
				if (temp.exists() && temp.length() != 0) // If exist in native storage, re-use it
				{
					bitmap = BitmapUtil.getResizedBitmap(null, null,
							this.context, Uri.fromFile(temp), resolution, false);
					AppHelper.bitmapCache.put(name, bitmap);
				} else {
					try {

						URL bimgUrl = new URL(
								ImageBaseUtils.getImageBaseUri(context) + url);
						HttpURLConnection con = (HttpURLConnection) bimgUrl
								.openConnection();
						con.setDoInput(true);
						con.connect();
						InputStream is = con.getInputStream();
						Bitmap btp = BitmapFactory.decodeStream(is);
						is.close();
						con.disconnect();

						imageStorage.saveMyBitmap(btp, name);
						btp.recycle();

						bitmap = BitmapUtil.getResizedBitmap(null, null,
								this.context, Uri.fromFile(temp), resolution,
								false);
						AppHelper.bitmapCache.put(name, bitmap);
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
	 * The same privateStr given to GetBitmapByUri_XQ must be passed here to reach that entry.
	 */
	public void ClearBitmap_XQ(String url, String privateStr) {
		if (url == null || url.equals("")) {
			return;
		}

		url = url
				.substring((url.lastIndexOf("/") + 1), url.length());
		url = privateStr + url;
		if (AppHelper.bitmapCache.get(url) != null) // Drop the cached copy
		{
			AppHelper.bitmapCache.remove(url);
		}

	}

	/**
	 * On ret 0, contents is always a list, empty when "result" is absent; each element is mapped
	 * to a ProductItem from its disPrice, prodId, title and pic fields.
	 */
	public ApiResult2 GetGoodList(String shopId, int pageIndex, int pageSize) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/product/ofshop/list";
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopId", shopId);
		params.put("curpage", pageIndex + "");
		params.put("pagesize", pageSize + "");

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			List<ProductItem> modelList = new ArrayList<ProductItem>();
			// A reply that is missing or cannot be parsed throws here and ends in the empty catch,
			// leaving model without ret or contents.
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				JSONArray productJsonList = data.optJSONArray("result");
				if (productJsonList != null) {
					for (int i = 0; i < productJsonList.length(); i++) {
						JSONObject json = productJsonList.getJSONObject(i);
						ProductItem productModel = new ProductItem();
						productModel.setDiscountPrice(json.optString("disPrice"));
						productModel.setProductId(json.optString("prodId"));
						productModel.setTitle(json.optString("title"));
						productModel.setImageUrl(json.optString("pic"));
						modelList.add(productModel);
					}
				}
				model.setContents(modelList);
			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * key names the local file that is sent as the "photo" part, with flag as a form field; on ret
	 * 0 contents holds the raw "result" value from opt, which may be any JSON type or null.
	 */
	public ApiResult2 UpLoadFile(String key, Bitmap btp, int flag) {
		String url = ImageBaseUtils.getFileUploadUrl(context);
		ApiResult2 model = new ApiResult2();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", flag);

		String result = null;
		try {
			File temp = new File(
					imageStorage.getSDPath() + key);
			// An existing file under key is uploaded as it is; btp is written only when no such
			// file exists.
			if (!temp.exists()) {
				imageStorage.saveMyBitmapForUpload(btp, key);
			}

			// The uploader is shared across uploads once it has been created.
			if (communicator == null) {
				communicator = new FileUploader();
			}

			result = communicator
					.communication02(
							url,
							params,
							imageStorage.getSDPath()
									+ key, "photo");

			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
				model.setContents(data.opt("result"));

			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * Parameter names map to API fields: leibieid to catId, miaoshu to remarks, name to title and
	 * photos to photos.
	 */
	public ApiResult2 SubmitGood(String leibieid, String shopid, String name,
			String miaoshu, String photos, String specString) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/product/add";
		Map<String, String> params = new HashMap<String, String>();
		params.put("photos", photos);
		params.put("title", name);
		params.put("shopId", shopid);
		params.put("catId", leibieid);
		params.put("remarks", miaoshu);
		params.put("specStr", specString);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				// On success the server's msg is ignored and a fixed message is set instead.
				model.setMsg("发布成功");
			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	public ApiResult2 GetOrderList(String shopId, int pageIndex, int pageSize,
			int[] status) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/order/ofprovider/mine";
		// IdentityHashMap with distinct key instances lets "status" be sent several times
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("shopId", shopId);
		params.put("curpage", pageIndex + "");
		params.put("pagesize", pageSize + "");
		// Each status value adds its own "status" entry, e.g. {1, 2} sends status=1 and status=2;
		// an empty array sends none.
		for (int i = 0; i < status.length; i++) {
			params.put(new String("status"), status[i] + "");
		}

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			List<OrderInfo> modelList = new ArrayList<OrderInfo>();
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				JSONArray orderJsonList = data.optJSONArray("result");
				if (orderJsonList != null) {
					for (int i = 0; i < orderJsonList.length(); i++) {
						JSONObject json = orderJsonList.getJSONObject(i);
						OrderInfo orderModel = new OrderInfo();

						orderModel.setConsumerId(json.optString("consumerId"));
						orderModel
								.setConsumerName(json.optString("receiveName"));
						orderModel.setConsumerTel(json
								.optString("receivePhone"));
						// createdate is passed through AppHelper.FormtDate before it is stored.
						orderModel.setCreateTime(AppHelper.FormtDate(json
								.optString("createdate")));
						orderModel.setOrderId(json.optString("orderId"));
						orderModel.setProviderId(json.optString("providerId"));
						orderModel.setTotalPay(json.optString("totalCost"));
						// The server's "status" code is stored as the deliver type.
						orderModel.setDeliverType(json.optInt("status"));

						modelList.add(orderModel);
					}
					// Contents is set only when "result" is an array, so a reply without it leaves
					// contents unset, unlike GetGoodList.
					model.setContents(modelList);
				}

			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * Returns null when the request throws, when doPost returns null, or when parsing throws;
	 * otherwise returns an Order.
	 */
	public Order getOrderDetail(String orderId)
	{
		Order dingDanModel = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);

		String result = null;
		try {
			result = requester.doPost(ImageBaseUtils.getJavaApiUrl(context) + "/order/get",
					params);

			if (result != null) {
				dingDanModel = new Order();
				JSONObject data = new JSONObject(result);
				JSONObject jsonObj2 = data.optJSONObject("result");
				// Header fields are filled only when "result" is a non-empty object.
				if (jsonObj2 != null && jsonObj2.length() > 0) {
					// orderId is used as both the order id and the order number.
					dingDanModel.setDingdanid(orderId);
					dingDanModel.setDingdanhao(orderId);
					dingDanModel.setShopId(jsonObj2.optString("shopId"));

					dingDanModel.setDianhua_c(jsonObj2
							.optString("receivePhone"));
					dingDanModel.setChuli(jsonObj2.optInt("status"));
					dingDanModel.setDizhi_c(jsonObj2.optString("receiveAddr"));
					dingDanModel.setXingming_c(jsonObj2
							.optString("receiveName"));
					dingDanModel
							.setYunfei((jsonObj2.optString("deliveryCost")));

					// totalCost is parsed as a double, while deliveryCost is kept as a string.
					dingDanModel.setZongjia(jsonObj2.optDouble("totalCost"));
					dingDanModel.setShijian(jsonObj2.optString("createdate"));
					dingDanModel.setLiuyan(jsonObj2.optString("message"));
					dingDanModel.setPaymentWay(jsonObj2.optInt("paymentWay"));
					dingDanModel.setPaymentStatus(jsonObj2
							.optInt("paymentStatus"));
					dingDanModel
							.setDeliveryWay(jsonObj2.optInt("deliveryWay"));

				}
				// If "result" was missing, jsonObj2 is null here, the call throws, and the catch
				// returns null.
				JSONObject jsonObj = jsonObj2.optJSONObject("shop");
				if (jsonObj != null) {
					dingDanModel.setDianhua_s(jsonObj.optString("tel"));
					dingDanModel.setXingming_s(jsonObj.optString("name"));
					dingDanModel.setDianpu(jsonObj.optString("name"));
					dingDanModel.setDizhi_s(jsonObj.optString("address"));
				}
				// getJSONArray throws when "prodlist" is absent, so such a reply also makes the
				// whole detail null.
				JSONArray jsonArray2 = jsonObj2.getJSONArray("prodlist");
				if (jsonArray2 != null && jsonArray2.length() > 0) {
					List<OrderProduct> sMList = new ArrayList<OrderProduct>();
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject json = jsonArray2.getJSONObject(i);
						OrderProduct shangPinModel = new OrderProduct();
						shangPinModel.setGuigeid(json.optString("specificationId"));
						shangPinModel.setGuigemingcheng(json.optString("specName"));
						shangPinModel.setJiage(json.optDouble("disPrice"));
						shangPinModel.setMingcheng(json
								.optString("productTitle"));
						shangPinModel.setShuliang(json.optString("quantity"));
						JSONObject json2 = json.optJSONObject("orderprodpic");
						if (json2 != null) {
							// The picture URL is the image base URI plus AppHelper.ToSmallImageStr
							// of the stored pic; without an orderprodpic object the pic stays
							// unset.
							shangPinModel.setPic(ImageBaseUtils.getImageBaseUri(context)
									+ AppHelper.ToSmallImageStr(json2.optString("pic")));
						}
						sMList.add(shangPinModel);
					}
					dingDanModel.setShangpings(sMList);
				}

			}

		} catch (Exception e) {
			Log.i(logTag, "获取订单详情时出现异常");
			dingDanModel = null;
		}
		return dingDanModel;
	}

	/**
	 * Posts to /order/send with the chosen delivery side; on ret 0 a fixed message replaces the
	 * server's msg.
	 */
	public ApiResult2 ManageOrder(String orderId, String deliverySide,
			String shopId) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/order/send";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("deliverySide", deliverySide);
		params.put("shopId", shopId);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				model.setMsg("操作成功");
			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * shopId is sent as providerId; contents is set only when "result" is an array.
	 */
	public ApiResult2 GetCategoryList(String shopId) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "provider/category/get";
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("providerId", shopId);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			List<NamedItem> modelList = new ArrayList<NamedItem>();
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				JSONArray categoryJsonList = data.optJSONArray("result");
				if (categoryJsonList != null) {
					for (int i = 0; i < categoryJsonList.length(); i++) {
						JSONObject json = categoryJsonList.getJSONObject(i);
						NamedItem catgoryModel = new NamedItem();
						catgoryModel.setId(json.optString("categoryId"));
						catgoryModel.setName(json.optString("title"));
						modelList.add(catgoryModel);
					}
					model.setContents(modelList);
				}

			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * Asks for page 1 with a page size of 1000, so at most that many shops come back from a single
	 * request.
	 */
	public ApiResult2 GetShopList(String userId) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/shop/list";
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("userId", userId);
		params.put("pagesize", "1000");
		params.put("curpage", "1");

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			List<ShopSummary> modelList = new ArrayList<ShopSummary>();
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				JSONArray shopJsonList = data.optJSONArray("result");
				if (shopJsonList != null) {
					for (int i = 0; i < shopJsonList.length(); i++) {
						JSONObject json = shopJsonList.getJSONObject(i);
						ShopSummary summaryModel = new ShopSummary();
						summaryModel.setCity(json.optString("city"));
						summaryModel.setName(json.optString("name"));
						summaryModel.setShopId(json.optString("shopId"));
						summaryModel.setStatus(json.optInt("status"));
						modelList.add(summaryModel);
					}
					model.setContents(modelList);
				}

			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * catId, specIds, photos and picIds are left out of the request when null or empty; title,
	 * remarks and specStr are always put, even when null.
	 */
	public ApiResult2 XiuGaiShangPin(String productId, String catId,
			String title, String remarks, String specStr, String specIds,
			String photoStr, String picIds) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/product/edit";
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		if (catId != null && !catId.equals("")) {
			params.put("catId", catId);
		}
		params.put("title", title);
		params.put("remarks", remarks);
		params.put("specStr", specStr);
		if (specIds != null && !specIds.equals("")) {
			params.put("specIds", specIds);
		}
		if (photoStr != null && !photoStr.equals("")) {
			params.put("photos", photoStr);
		}
		if (picIds != null && !picIds.equals("")) {
			params.put("picIds", picIds);
		}

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				model.setMsg("操作成功");
			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * consumerId is sent as userId, and ret and msg are copied whatever the code is.
	 */
	public ApiResult2 QueRenQuXiaoDingDan(String orderId, String consumerId) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/order/invalid";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("userId", consumerId);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			model.setRet(code);
			model.setMsg(data.optString("msg"));
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * All nine fields are always sent; zhifu goes as paySetting and peisong as deliverySetting.
	 */
	public ApiResult2 XiuGaiDianPu(String shopId, String shopName,
			String addressDetail, String startTime, String endTime, String deliveryFee,
			String remarks, String zhifu, String peisong) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/shop/modify";
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopId", shopId);
		params.put("name", shopName);
		params.put("addr", addressDetail);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("deliveryFee", deliveryFee);
		params.put("remarks", remarks);
		params.put("paySetting", zhifu);
		params.put("deliverySetting", peisong);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			model.setRet(code);
			model.setMsg(data.optString("msg"));
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * Building the shop model from the "result" object is left to the ShopInfo2 constructor, and
	 * the model is stored as contents.
	 */
	public ApiResult2 getShopDetail(String shopId) {
		String url = ImageBaseUtils.getJavaApiUrl(context) + "/shop/desc";
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopId", shopId);

		String result = null;
		ApiResult2 model = new ApiResult2();
		try {
			result = requester.doPost(url, params);
			JSONObject data = new JSONObject(result);
			int code = data.getInt("ret");
			if (code == 0) {
				model.setRet(code);
				JSONObject json = data.optJSONObject("result");
				ShopInfo2 shopModel = new ShopInfo2(json);
				model.setContents(shopModel);
			} else {
				model.setRet(code);
				model.setMsg(data.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}
}
