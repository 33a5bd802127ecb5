/*
 * Loads images through a three-level lookup and wraps the market's HTTP API calls, turning their
 * JSON replies into ResultModel objects. Images are looked up first in the static
 * ComendTools.CurrentBitmaps map, keyed by file name, then in a file of that name under the SD
 * card path, and only then downloaded, saved to disk and reloaded from the saved file. Every API
 * method follows one pattern: build a parameter map, POST it through webClient, read "ret", parse
 * "result" into models when ret is 0, and otherwise copy ret and "msg". Any exception is
 * swallowed, so callers always get a ResultModel holding only what was set before the failure.
 */
package com.valrinia.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valrinia.dto.supplier.ResultModel;
import com.valrinia.model.TagModel;
import com.valrinia.model.chaoshi.CangKuModel;
import com.valrinia.model.chaoshi.ChaoShiBuyCarModel;
import com.valrinia.model.chaoshi.ChaoShiDingDanModel;
import com.valrinia.model.chaoshi.ChaoShiDingDanXiangQingModel;
import com.valrinia.model.chaoshi.ChaoShiJieSuanModel;
import com.valrinia.model.chaoshi.ChaoShiShangPinModel;
import com.evderen.tools.FileUploader;
import com.valrinia.util.ComendTools;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;
import com.valrinia.web.Setting;
import com.valrinia.web.WebClient;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketDataService {

	/**
	 * Used to resolve API and image base URLs and the city code through Setting, to load bitmaps
	 * and to build order models.
	 */
	Context context;
	private final static String Tag = "DataService";
	FileUploader communication;
	/**
	 * Created in the constructor and used for every API call; each call blocks until the POST
	 * returns.
	 */
	WebClient webClient;
	SDCardTools sdCardTools;

	public MarketDataService(Context context) {
		this.context = context;
		webClient = new WebClient();
		sdCardTools = new SDCardTools(context);
	}

	/**
	 * 获取图片
	 */
	public Bitmap GetBitmapByUri(String path, int quatity) {
		Bitmap myBimap = null;
		File imageFile = null;
		if (path == null || path.equals("")) {
			return null;
		}
		// The cache key and local file name are the text after the last "/", so "img/a/b.jpg"
		// becomes "b.jpg", and a path with no "/" is used whole because lastIndexOf returns -1.
		// Paths that end in the same file name share one cache entry and one local file.
		String name = path.substring(path.lastIndexOf("/") + 1, path.length());

		// A cache hit is returned as is, without checking the file on disk or the requested
		// quality.
		if (ComendTools.CurrentBitmaps.get(name) != null) {
			myBimap = ComendTools.CurrentBitmaps.get(name);
		} else {
			try {
				imageFile = new File(sdCardTools.getSDPath() + name);
				// 判断本地文件是否存在，如果存在说明已经下载了
				if (imageFile.exists() == true && imageFile.length() != 0) {

					myBimap = BitmapUtil.getResizedBitmap(null, null, context, Uri.fromFile(imageFile),
							quatity, false);
					ComendTools.CurrentBitmaps.put(name, myBimap);
				} else {
					// 没有下载之，从网络获取，并下载保存
					try {
						// The image is saved first and then reloaded from the saved file, so the
						// cached copy is the resized one. The downloaded full-size bitmap is
						// recycled once it has been written. If decoding yields null, the recycle
						// call throws, the inner catch logs it, and null is returned.
						Bitmap bitmap = downloadBitmap(path);
						sdCardTools.saveMyBitmap(bitmap, name);
						bitmap.recycle();
						// 再次实例化图片
						myBimap = BitmapUtil.getResizedBitmap(null, null, context, Uri.fromFile(imageFile),
								quatity, false);
						ComendTools.CurrentBitmaps.put(name, myBimap);

					} catch (Exception e) {
						System.out.println("图片出错了，原因" + e.getMessage());
					}
				}
			} catch (Exception e) {
				// Any failure while building the path or reading the local file also yields null
				// rather than an exception.
				myBimap = null;
			}
		}

		return myBimap;
	}

	/** Downloads the image at path under the image base; the stream and connection are always released. */
	private Bitmap downloadBitmap(String path) throws java.io.IOException {
		// The path is appended to the image base URL, so it must be relative to that base.
		URL url = new URL(Setting.getImageBaseUri(context) + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		InputStream is = null;
		try {
			conn.connect();
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}

	/**
	 * Removes only the in-memory entry; the file on disk stays, so the next GetBitmapByUri for the
	 * same name reloads it from disk without a download. The bitmap itself is not recycled here.
	 */
	public void ClearBitmap(String imageUrl) {
		try {
			if (imageUrl == null || imageUrl.equals("")) {
				return;
			}
			String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
			if (ComendTools.CurrentBitmaps.get(name) != null) {
				ComendTools.CurrentBitmaps.remove(name);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取详情图片
	 */
	public Bitmap GetBitmapByUri_XQ(String path, int quatity, String identity) {
		Bitmap myBimap = null;
		File imageFile = null;
		if (path == null || path.equals("")) {
			return null;
		}
		String name = path.substring(path.lastIndexOf("/") + 1, path.length());
		// Prefixing identity keeps a separate cache entry and a separate local file for each
		// identity. For example, identity "d_" with path "x/y.png" uses "d_y.png" as both the key
		// and the file name, while the download still uses the unprefixed path.
		name = identity + name;
		if (ComendTools.CurrentBitmaps.get(name) != null) {
			myBimap = ComendTools.CurrentBitmaps.get(name);
		} else {
			try {
				imageFile = new File(sdCardTools.getSDPath() + name);
				// 判断本地文件是否存在，如果存在说明已经下载了
				if (imageFile.exists() == true && imageFile.length() != 0) {
					myBimap = BitmapUtil.getResizedBitmap(null, null, context, Uri.fromFile(imageFile),
							quatity, false);
					ComendTools.CurrentBitmaps.put(name, myBimap);
				} else {
					// 没有下载之，从网络获取，并下载保存
					try {
						Bitmap bitmap = downloadBitmap(path);
						sdCardTools.saveMyBitmap(bitmap, name);
						bitmap.recycle();
						// 再次实例化图片
						myBimap = BitmapUtil.getResizedBitmap(null, null, context, Uri.fromFile(imageFile),
								quatity, false);
						ComendTools.CurrentBitmaps.put(name, myBimap);
					} catch (Exception e) {
						System.out.println("图片出错了，原因" + e.getMessage());
					}
				}
			} catch (Exception e) {
				myBimap = null;
			}
		}

		return myBimap;
	}

	/**
	 * Must be called with the same identity used when loading, or the prefixed key will not match.
	 */
	public void ClearBitmap_XQ(String imageUrl, String identity) {
		try {
			if (imageUrl == null || imageUrl.equals("")) {
				return;
			}
			String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
			name = identity + name;
			if (ComendTools.CurrentBitmaps.get(name) != null) {
				ComendTools.CurrentBitmaps.remove(name);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取仓库列表
	 * 
	 * @param lng
	 * @param lat
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public ResultModel GetCangKu(String lng, String lat, int pageNumber, int pageSize) {
		String url = Setting.getJavaApiUrl(context) + "/shop/market/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("lng", lng);
		requestParams.put("lat", lat);
		requestParams.put("curpage", pageNumber + "");
		// The pageSize argument is not sent; a fixed value of 100000 goes in its place, while
		// pageNumber is still passed as curpage.
		requestParams.put("pagesize", "100000");
		// The city code comes from Setting, so the results depend on the stored city as well as on
		// the coordinates.
		requestParams.put("cityCode", Setting.getCityCode(context));

		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			// getInt throws if "ret" is missing or not numeric, which falls into the catch and
			// returns an empty model.
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<CangKuModel> pingJiaModels = new ArrayList<CangKuModel>();
				if (listArray != null && listArray.length() > 0) {

					for (int i = 0; i < listArray.length(); i++) {
						CangKuModel qiangGouListModel = new CangKuModel(listArray.getJSONObject(i));
						pingJiaModels.add(qiangGouListModel);
					}
				} else {
					// An empty or missing list returns with ret 0 but no contents set, so callers
					// must handle null contents as well as an empty list.
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 获取商品列表
	 * 
	 * @param shopId
	 * @param catId
	 * @param keyword
	 * @param pageNumber
	 * @param pageSize
	 * @param field
	 * @param rule
	 * @return
	 */
	public ResultModel GetShangPin(String shopId, String catId, String keyword, int pageNumber, int pageSize, int field,
			int rule) {
		String url = Setting.getJavaApiUrl(context) + "/product/ofmarket/list";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("shopId", shopId);
		requestParams.put("curpage", pageNumber + "");
		requestParams.put("pagesize", pageSize + "");
		if (catId != null && !catId.equals("")) {
			requestParams.put("catId", catId);
		}
		if (keyword != null && !keyword.equals("")) {
			requestParams.put("keyword", keyword);
			// A non-empty keyword switches to the search endpoint; catId, paging and sort
			// parameters are still sent with it.
			url = Setting.getJavaApiUrl(context) + "/product/ofmarket/search";
		}
		// A field of 0 means no sort, and rule is only sent together with a non-zero field.
		if (field != 0) {
			requestParams.put("field", field + "");
			requestParams.put("rule", rule + "");
		}
		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<ChaoShiShangPinModel> pingJiaModels = new ArrayList<ChaoShiShangPinModel>();
				if (listArray != null && listArray.length() > 0) {
					for (int i = 0; i < listArray.length(); i++) {
						ChaoShiShangPinModel qiangGouListModel = new ChaoShiShangPinModel(listArray.getJSONObject(i));
						// Each product is stamped with the shopId of the request, so items can be
						// traced back to the shop they were listed under.
						qiangGouListModel.setShopId(shopId);
						pingJiaModels.add(qiangGouListModel);
					}
				} else {
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 搜索商品
	 * 
	 * @param shopId
	 * @param tagId
	 * @param keyword
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public ResultModel SouSuoShangPin(String shopId, String tagId, String keyword, int pageNumber, int pageSize) {
		// Always uses the search endpoint and filters by tagId instead of catId; empty tagId or
		// keyword values are left out of the request.
		String url = Setting.getJavaApiUrl(context) + "/product/ofmarket/search";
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
		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<ChaoShiShangPinModel> pingJiaModels = new ArrayList<ChaoShiShangPinModel>();
				if (listArray != null && listArray.length() > 0) {
					for (int i = 0; i < listArray.length(); i++) {
						ChaoShiShangPinModel qiangGouListModel = new ChaoShiShangPinModel(listArray.getJSONObject(i));
						qiangGouListModel.setShopId(shopId);
						pingJiaModels.add(qiangGouListModel);
					}
				} else {
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 提交订单
	 * 
	 * @param userid
	 * @param name
	 * @param addr
	 * @param tel
	 * @param jieSuanModel
	 * @return
	 */
	public ResultModel SubmitOrder(String userid, String name, String addr, String tel, ChaoShiJieSuanModel jieSuanModel) {
		String url = Setting.getJavaApiUrl(context) + "/order/save";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userid);
		requestParams.put("shopId", jieSuanModel.getProviderId());
		requestParams.put("receiveAddr", addr);
		requestParams.put("receiveName", name);
		requestParams.put("receivePhone", tel);
		requestParams.put("message", jieSuanModel.getRemark());
		// Type "2" is also the filter GetWodeDingDan sends, which ties orders placed here to that
		// order list.
		requestParams.put("type", "2");
		// prodList encodes each cart line as productId:count:0 followed by ";". For example,
		// product 5 with count 2 and product 9 with count 1 give "5:2:0;9:1:0;", and an empty cart
		// sends an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < jieSuanModel.getBuyCarModels().size(); i++) {
			sb.append(jieSuanModel.getBuyCarModels().get(i).getProductId()).append(":")
					.append(jieSuanModel.getBuyCarModels().get(i).getCount()).append(":")
					.append("0").append(";");
		}
		requestParams.put("prodList", sb.toString());
		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
				// The outcome is also written into jieSuanModel, so code holding the checkout
				// model sees success or the server message; after an exception neither is set.
				jieSuanModel.setSucceed(true);
			} else {
				resultModel.setRet(ret);
				jieSuanModel.setMsg(jsonObject.optString("msg"));
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 获取订单列表
	 * 
	 * @param userId
	 * @param status
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public ResultModel GetWodeDingDan(String userId, int status, int pageNumber, int pageSize) {
		String url = Setting.getJavaApiUrl(context) + "/order/mine";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userId);
		requestParams.put("type", "2");
		// Status 1 is sent as "1,2" and status 3 as "3"; any other value sends no status, so the
		// list is not filtered by status.
		if (status == 1) {
			requestParams.put("status", "1,2");
		} else if (status == 3) {
			requestParams.put("status", "3");
		}
		requestParams.put("curpage", pageNumber + "");
		requestParams.put("pagesize", pageSize + "");

		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<ChaoShiDingDanModel> pingJiaModels = new ArrayList<ChaoShiDingDanModel>();
				if (listArray != null && listArray.length() > 0) {

					for (int i = 0; i < listArray.length(); i++) {
						// Each order model is built with the context as well as its JSON.
						ChaoShiDingDanModel qiangGouListModel = new ChaoShiDingDanModel(listArray.getJSONObject(i),
								context);
						pingJiaModels.add(qiangGouListModel);
					}
				} else {
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			// Unlike the other API methods, this one prints the exception message before returning
			// the partly filled model.
			System.out.println(ex.getMessage());
		}
		return resultModel;
	}

	/**
	 * 取消订单
	 * 
	 * @param orderNumber
	 * @param userId
	 * @return
	 */
	public ResultModel QuXiaoDingDan(String orderNumber, String userId) {
		String url = Setting.getJavaApiUrl(context) + "/order/refuse";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderId", orderNumber);
		requestParams.put("userId", userId);
		ResultModel resultModel = new ResultModel();
		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			// ret and msg are copied whatever the outcome, and the "result" field is not read.
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 确认收货
	 * 
	 * @param orderNumber
	 * @param userId
	 * @return
	 */
	public ResultModel QueRenShouHuo(String orderNumber, String userId) {
		String url = Setting.getJavaApiUrl(context) + "/order/receipt";
		Map<String, String> requestParams = new HashMap<String, String>();
		// Only the order id is sent; the userId argument is not used in the request.
		requestParams.put("orderId", orderNumber);
		ResultModel resultModel = new ResultModel();
		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderNumber
	 * @return
	 */
	public ResultModel getDingDanXiangQin(String orderNumber) {
		String url = Setting.getJavaApiUrl(context) + "/order/get";
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderId", orderNumber);
		ResultModel resultModel = new ResultModel();
		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				// The detail is a single object, not an array, so contents holds one
				// ChaoShiDingDanXiangQingModel rather than a list.
				JSONObject resultObject = jsonObject.optJSONObject("result");
				ChaoShiDingDanXiangQingModel model = new ChaoShiDingDanXiangQingModel(resultObject);
				resultModel.setContents(model);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 获取子分类
	 * 
	 * @param catId
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public ResultModel GetFenLei(String catId, int pageNumber, int pageSize) {
		String url = Setting.getJavaApiUrl(context) + "/productcat/list";

		Map<String, String> requestParams = new HashMap<String, String>();
		if (catId != null && !catId.equals("")) {
			requestParams.put("catId", catId);
		} else {
			// An empty or null catId is sent as "0".
			requestParams.put("catId", "0");
		}
		requestParams.put("flag", "2");
		// pageNumber and pageSize are not used; the request always asks for page 1 with a page
		// size of 1000.
		requestParams.put("curpage", "1");
		requestParams.put("pagesize", "1000");
		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<TagModel> pingJiaModels = new ArrayList<TagModel>();
				if (listArray != null && listArray.length() > 0) {

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject biaoqianObject = listArray.getJSONObject(i);
						TagModel qiangGouListModel = new TagModel();
						// Categories map pid to the category id and level to the hot level, and
						// also copy remark.
						qiangGouListModel.setCategoryId(biaoqianObject.optString("pid"));
						// Colors are chosen at random on each call, so the same tag can get a
						// different color each time the list is loaded.
						qiangGouListModel.setColor(ComendTools.GetRandomColor());
						qiangGouListModel.setHotLevel(biaoqianObject.optString("level"));
						qiangGouListModel.setId(biaoqianObject.optString("id"));
						qiangGouListModel.setTagName(biaoqianObject.optString("name"));
						qiangGouListModel.setRemark(biaoqianObject.optString("remark"));
						pingJiaModels.add(qiangGouListModel);

					}
				} else {
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * 获取标签
	 * 
	 * @return
	 */
	public ResultModel GetBiaoQian() {
		String url = Setting.getJavaApiUrl(context) + "/api/tag/list";

		// Sends an empty parameter map. Tags come back with "hot" and "title" in place of the
		// "level" and "name" fields used by GetFenLei.
		Map<String, String> requestParams = new HashMap<String, String>();
		ResultModel resultModel = new ResultModel();

		try {
			String result = webClient.doPost(url, requestParams);
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				resultModel.setRet(ret);
				JSONArray listArray = jsonObject.optJSONArray("result");
				List<TagModel> pingJiaModels = new ArrayList<TagModel>();
				if (listArray != null && listArray.length() > 0) {

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject biaoqianObject = listArray.getJSONObject(i);
						TagModel qiangGouListModel = new TagModel();
						qiangGouListModel.setColor(ComendTools.GetRandomColor());
						qiangGouListModel.setHotLevel(biaoqianObject.optString("hot"));
						qiangGouListModel.setId(biaoqianObject.optString("id"));
						qiangGouListModel.setTagName(biaoqianObject.optString("title"));
						pingJiaModels.add(qiangGouListModel);

					}
				} else {
					return resultModel;
				}
				resultModel.setContents(pingJiaModels);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

}
