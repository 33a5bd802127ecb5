/*
 * Wraps the shop app's HTTP API as blocking calls. Each public method builds a parameter map,
 * posts it through the WebClient to a path under the API base URL from AppConfig, parses the JSON
 * reply and copies fields into model objects or hands back raw JSON. Most replies carry an integer
 * ret, where 0 means success, and a msg; most methods return an ApiResult2 that mirrors them,
 * while some return models, lists, maps, strings or null directly. Exceptions are caught inside
 * each method, so callers get null or a result holding only what was set before the failure.
 * Images are cached in AppHelper.bitmapCache and on storage, category lists in
 * AppHelper.itemListsByKey, and some home-page replies in shared preferences.
 */
package com.shop.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.valrinia.model.ActivityProduct;
import com.valrinia.model.ActivityProductDetail;
import com.valrinia.model.Category2;
import com.valrinia.model.CityModel;
import com.valrinia.model.CommentModel;
import com.valrinia.model.IncrementConfig;
import com.valrinia.model.ImageItem;
import com.valrinia.model.InfoItem;
import com.valrinia.model.InfoPost;
import com.valrinia.model.InfoSummary;
import com.valrinia.model.JoinedActivity;
import com.valrinia.model.OrderInfo;
import com.valrinia.model.OrderModel;
import com.valrinia.model.ProductComment;
import com.valrinia.model.Product;
import com.valrinia.model.ProductSummaryModel;
import com.valrinia.model.ReasonModel;
import com.valrinia.model.Settlement;
import com.valrinia.model.ShippingAddress;
import com.valrinia.model.Shop;
import com.valrinia.model.SpecDetail;
import com.valrinia.model.Supplier;
import com.valrinia.model.TagModel;
import com.valrinia.model.TopicDetail;
import com.evderen.tools.FileUploader;
import com.evderen.tools.Md5Util;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.valrinia.dto.Msg;
import com.valrinia.dto.Recurit;
import com.valrinia.dto.Resume;
import com.valrinia.dto.User;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.Article;
import unnamed.BrandItem;
import unnamed.CategoryBrief;
import unnamed.CategoryItem;
import unnamed.DeliveryInfo;
import unnamed.ProductSummary;
import unnamed.MessageItem;
import unnamed.Order;
import unnamed.OrderItem;
import unnamed.OrderProduct;
import unnamed.OrderStatusCount;
import unnamed.ProductDetail;
import unnamed.ProductModel;
import unnamed.ShopInfo;
import unnamed.StoreItem;
import unnamed.UserInfo;
import unnamed.VersionInfo;
import com.valrinia.web.WebClient;

public class DataService {
	/**
	 * Created on the first call to UpLoadFile or UpLoadFile2 and reused by later uploads; the
	 * constructor leaves it null, so nothing else here may assume it exists.
	 */
	FileUploader uploader;
	/**
	 * Handed to AppConfig on nearly every call to resolve the API base URL, image base URL and
	 * current city code, and to AppHelper for shared preferences and the logged-in user id.
	 */
	Context context;
	/**
	 * Carries every form POST in this class; image downloads open their own HttpURLConnection and
	 * file uploads go through the uploader instead.
	 */
	WebClient httpHelper;
	/**
	 * Supplies the directory prefix for cached and uploaded images; paths are built by plain
	 * concatenation of getSDPath() and a file name, so the prefix must end with a separator for
	 * the names to land inside it.
	 */
	SDCardTools fileStorage;
	private static final String logTag = "DataService";



	/**
	 * Builds the WebClient and storage helper from the same context; the uploader is created
	 * lazily, so constructing a DataService does no network or file work.
	 */
	public DataService(Context context) {
		this.context = context;
		this.httpHelper = new WebClient(context);
		this.fileStorage = new SDCardTools(context);
	}
	
	/**
	 * Reads the latest version record from /version/fresh. Returns null when the request, parsing
	 * or the result object fails, since the catch replaces the half-filled model. mustUpload equal
	 * to 1 maps to true; 0, any other number or an absent field maps to false.
	 */
	public VersionInfo GetUpdateInfo()
	{
		VersionInfo model = new VersionInfo();
		try
		{
			Map<String,String> resParams = new HashMap<String, String>();
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context)+"/version/fresh", resParams);
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject jsonObject_result = jsonObject.optJSONObject("result");
			model.setDescription(jsonObject_result.optString("desc"));
			model.setUri(jsonObject_result.optString("uri"));
			model.setMastUpload(jsonObject_result.optInt("mustUpload")==1?true:false);
			model.setVersion(jsonObject_result.optString("versionCode"));
		}
		catch(Exception ex)
		{
			model = null;
		}		
		return model;
	}
	
	/**
	 * 检查是否是供应商
	 * @param id
	 * @return 0-是供应商，1-开店申请未被执行，2-提交的申请正在审核，3-服务器发生错误
	 */
	public ApiResult CheckSupplier(String id) {
		// Maps the server's ret onto the codes in the comment above: ret 0 gives 0, ret 2 gives 2,
		// ret 1 is reported as code 3, and any other value, for example 7, gives 1. Because optInt
		// reads a missing ret as 0, a reply without ret counts as a supplier. An exception gives
		// code 5 with result faile instead.
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("userId", id);
		ApiResult returnModel = new ApiResult();
		try {
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/user/type", paramaters);
			// A null or empty body is treated like a server error (code 3) before any parsing, so
			// JSON parsing only runs on non-empty text.
			if (jsonString == null || "".equals(jsonString)) {
				returnModel.setCode(3);
				returnModel.setMessage("服务器发生错误");
			} else {
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.optInt("ret");
				if (ret == 0) {
					returnModel.setCode(0);
					returnModel.setMessage("是供应商");
				} else if (ret == 2) {
					returnModel.setCode(2);
					returnModel.setMessage("您已经申请开店了，请等候我们审核通过");
				} else if (ret == 1) {
					returnModel.setCode(3);
					returnModel.setMessage("服务器发生错误");
				} else {
					returnModel.setCode(1);
					returnModel.setMessage("您还不是供应商");
				}
			}

		} catch (Exception ex) {
			returnModel.setResult("faile");
			returnModel.setMessage("访问服务器失败，请确认您的网络连接");
			returnModel.setCode(5);
		}
		return returnModel;
	}
	
	/**
	 * Copies ret and msg straight from the reply without rewriting the message. getInt throws when
	 * ret is absent, so such a reply, like a network failure, returns the model exactly as
	 * constructed.
	 */
	public ApiResult2 DeleteCollection(String userid, String password,String pid) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userid);
		requestParams.put("prodId", pid);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(	AppConfig.getJavaApiUrl(this.context) + "/storeUp/del", requestParams);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Same contract as DeleteCollection, against the local-info delete endpoint with the info id
	 * in place of a product id.
	 */
	public ApiResult2 DeleteXinXi(String userid, String infoId) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userid);
		requestParams.put("infoId", infoId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(	AppConfig.getJavaApiUrl(this.context) + "/localinfo/del", requestParams);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Returns null on any exception, a blank DeliveryInfo when the reply parses but its result
	 * object is absent or empty, and a filled DeliveryInfo otherwise; callers must tell the blank
	 * case apart by its unset fields.
	 */
	public DeliveryInfo getWuliuDetail(String orderid) {
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("orderId", orderid);
		DeliveryInfo q = null;
		try {
			String jsonString = this.httpHelper.doPost(
					AppConfig.getJavaApiUrl(this.context) + "/order/distrib/get", paramaters);
			// A null body skips parsing and keeps q null; only a non-null body creates the
			// DeliveryInfo, even before the result is checked.
			if (jsonString != null) {
				q = new DeliveryInfo();
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject jsonObject_result = jsonObject
						.optJSONObject("result");
				if (jsonObject_result != null
						&& jsonObject_result.length() > 0) {
					// deliverType is read with getInt, so a missing or non-numeric value throws
					// and the whole method returns null; the trip through a string and parseInt
					// yields the same number.
					q.setPeisongfangshi(Integer.parseInt(jsonObject_result
							.getInt("deliverType") + ""));
					q.setYundanhaoma(jsonObject_result.optString("distribId"));
					q.setStartTime(jsonObject_result.optString("startTime"));
					q.setDeliverTime(jsonObject_result.optInt("deliverTime"));
					q.setShengyushijian(jsonObject_result.optInt("remainTime"));
					q.setCreateTime(jsonObject_result.optString("createTime"));
					// The display text is built from the start time already stored on q, so this
					// call has to come after setStartTime.
					q.setWuliuxiangqing(q.getStartTime() + "商家发货\n"
							+ "请注意接收");
				}
			}

		} catch (Exception ex) {
			Log.i(logTag, "获取订单详情时出现异常");
			q = null;
		}
		return q;
	}

	/**
	 * Builds an Order from /order/get: header fields from result, shop fields from result.shop,
	 * and one OrderProduct per entry of result.prodlist. Any exception returns null rather than a
	 * partial order, including the case where result or prodlist is absent.
	 */
	public Order getOrderDetail(String orderid) {
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("orderId", orderid);
		Order q = null;
		try {
			String jsonString = this.httpHelper.doPost(
					AppConfig.getJavaApiUrl(this.context) + "/order/get",
					paramaters);
			// A null body leaves q null; any non-null body creates the Order before its contents
			// are checked.
			if (jsonString != null) {
				q = new Order();
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject jsonObject_result = jsonObject
						.optJSONObject("result");
				if (jsonObject_result != null
						&& jsonObject_result.length() > 0) {
					// Both the id and the displayed order number are set to the requested id.
					q.setDingdanid(orderid);
					q.setDingdanhao(orderid);
					q.setDianhua_c(jsonObject_result.optString("receivePhone"));
					q.setChuli(jsonObject_result.optInt("status"));
					q.setDizhi_c(jsonObject_result.optString("receiveAddr"));
					q.setXingming_c(jsonObject_result.optString("receiveName"));
					q.setYunfei(jsonObject_result.optString("deliveryCost"));
					q.setZongjia(jsonObject_result.optDouble("totalCost"));
					q.setShijian(jsonObject_result.optString("createdate"));
					q.setPaymentWay(jsonObject_result.optInt("paymentWay"));
					q.setPaymentStatus(jsonObject_result
							.optInt("paymentStatus"));
					q.setDeliveryWay(jsonObject_result.optInt("deliveryWay"));
				}
				// This read sits outside the result check above, so when result is absent the call
				// throws here and the catch turns the method's answer into null.
				JSONObject jsonObject_shop = jsonObject_result
						.optJSONObject("shop");
				if (jsonObject_shop != null) {
					q.setDianhua_s(jsonObject_shop.optString("tel"));
					q.setXingming_s(jsonObject_shop.optString("name"));
					q.setDianpu(jsonObject_shop.optString("name"));
					q.setDizhi_s(jsonObject_shop.optString("address"));
				}
				// getJSONArray throws when prodlist is absent, so an order without it ends in the
				// catch; the length check below only covers an empty array, which leaves the
				// product list unset.
				JSONArray jsonArray_shangpins = jsonObject_result
						.getJSONArray("prodlist");
				if (jsonArray_shangpins != null
						&& jsonArray_shangpins.length() > 0) {
					List<OrderProduct> shangPinModels = new ArrayList<OrderProduct>();
					for (int i = 0; i < jsonArray_shangpins.length(); i++) {
						JSONObject jsonObject_sp = jsonArray_shangpins
								.getJSONObject(i);
						OrderProduct shangPinModel = new OrderProduct();
						shangPinModel.setGuigeid(jsonObject_sp
								.optString("specificationId"));
						shangPinModel.setGuigemingcheng(jsonObject_sp
								.optString("specName"));
						shangPinModel
								.setJiage(jsonObject_sp.optDouble("disPrice"));
						shangPinModel.setMingcheng(jsonObject_sp
								.optString("productTitle"));
						shangPinModel.setShuliang(jsonObject_sp
								.optString("quantity"));
						JSONObject jsonObject_pic = jsonObject_sp
								.optJSONObject("orderprodpic");
						if (jsonObject_pic != null) {
							// Picture URL is the image base URL followed by the small-image form
							// of the stored path from AppHelper.ToSmallImageStr; entries without
							// orderprodpic get no picture.
							shangPinModel.setPic(AppConfig
									.getImageBaseUri(this.context)
									+ AppHelper.ToSmallImageStr(jsonObject_pic
											.optString("pic")));
						}
						shangPinModels.add(shangPinModel);
					}
					q.setShangpings(shangPinModels);
				}
			}

		} catch (Exception ex) {
			Log.i(logTag, "获取订单详情时出现异常");
			q = null;
		}
		return q;
	}
	
	/**
	 * Registers a phone number and password, posted as given. On ret 0 the message becomes a fixed
	 * success text; otherwise the server msg is kept. Failures return the model unfilled.
	 */
	public ApiResult2 zhuce(String username, String password) {
		String method = "/user/add";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", username);
		params.put("pwd", password);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	
	//获取便民热门分类列表
	public List<CategoryBrief> getPeopleHandyCategory() {
		// Asks for first-level categories (flag 1, catId 0) in one page of up to 1000. Returns
		// null when the request, parsing or a missing result array fails; an empty result array
		// gives an empty list.
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("flag", "1");
		paramaters.put("catId", "0");
		paramaters.put("curpage", "1");
		paramaters.put("pagesize", "1000");
		List<CategoryBrief> list = null;
		try {
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/productcat/list", paramaters);
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			list = new ArrayList<CategoryBrief>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject arrayObject = jsonArray.getJSONObject(i);
				CategoryBrief model = new CategoryBrief();
				model.setId(arrayObject.optString("id"));
				model.setImageUrl(arrayObject.optString("picture"));
				model.setName(arrayObject.optString("name"));
				list.add(model);
			}
		} catch (Exception ex) {
			list = null;
		}
		return list;
	}
	/**
	 * Loads one category level and caches non-empty lists in AppHelper.itemListsByKey under id.
	 * Level 1 asks for catId 0 and first clears the whole cache; levels 2 and 3 ask for the
	 * children of id; any other level sends no catId. A cached hit returns the same list instance,
	 * so changing it changes the cache.
	 */
	public List<ProductSummary> getGoodTypeModels_1(int level, String id,
			int flag) {

		List<ProductSummary> goodTypeModels_1 = new ArrayList<ProductSummary>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "" + flag);
		params.put("curpage", "1");
		params.put("pagesize", "10000");
		// flag, page 1 and a page size of 10000 are sent for every level, so each call fetches the
		// full level in one request.
		switch (level) {
		case 1:
			params.put("catId", "0");
			// Clearing on level 1 drops every cached sub-level, so reloading the top level forces
			// fresh data for all deeper levels.
			AppHelper.itemListsByKey.clear();
			break;
		case 2:
			params.put("catId", id);
			break;
		case 3:
			params.put("catId", id);
			break;
		}
		// Checked after the level-1 clear, so a level-1 call never finds a cached list and always
		// goes to the network.
		if (id != null && AppHelper.itemListsByKey.get(id) != null) {
			goodTypeModels_1 = AppHelper.itemListsByKey.get(id);
		} else {
			try {
				String url = AppConfig.getJavaApiUrl(this.context)
						+ "/productcat/list";
				String responseJson = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(responseJson);
				JSONArray array_plis = jsonObject.getJSONArray("result");
				for (int i = 0; i < array_plis.length(); i++) {
					// Each element is re-parsed from its string form; an element that is not a
					// JSON object makes this constructor throw and stops the loop.
					JSONObject jsonObject_pli = new JSONObject(
							array_plis.optString(i));
					ProductSummary goodTypeModel_pli = new ProductSummary();
					goodTypeModel_pli.setId(jsonObject_pli.optString("id"));
					goodTypeModel_pli.setDescription(jsonObject_pli
							.optString("remark"));
					goodTypeModel_pli.setName(jsonObject_pli.optString("name"));
					goodTypeModel_pli.setImageUrl(jsonObject_pli
							.optString("picture"));
					goodTypeModel_pli.setPid(jsonObject_pli.optString("pid"));
					goodTypeModels_1.add(goodTypeModel_pli);
				}
			} catch (Exception e) {
				// On failure the items parsed so far are returned and nothing is cached, so the
				// next call with the same id tries the network again.
				return goodTypeModels_1;
			}
			// A null id or an empty list is never cached, so those cases reach the network on
			// every call.
			if (id != null && goodTypeModels_1.size() > 0)

				AppHelper.itemListsByKey.put(id, goodTypeModels_1);

		}
		return goodTypeModels_1;
	}
	
	/**
	 * Finds an image in three tiers keyed by the file name after the last slash: the in-memory
	 * AppHelper.bitmapCache, then a non-empty file of that name under the storage path, then a
	 * download from the image base URL plus uri that is saved and re-read at the requested size.
	 * Returns null for a null or empty uri or when every tier fails.
	 */
	public Bitmap GetBitmapByUri(String uri, int size) {
		Bitmap bitmap = null;
		if(uri==null||uri.equals(""))
		{
			return bitmap;
		}
		// For uri a/b/c.jpg the key and file name are c.jpg; for a uri with no slash lastIndexOf
		// returns -1, so the whole uri is used. Two uris ending in the same name share one entry.
		String fileName = uri.substring(uri.lastIndexOf("/") + 1,uri.length());
		try {			
			// The key ignores size, so once a name is cached every later call gets that bitmap
			// whatever size it asks for.
			if (AppHelper.bitmapCache.get(fileName) != null) {
				bitmap = AppHelper.bitmapCache.get(fileName);
			} else {
				File file = new File(this.fileStorage.getSDPath() + fileName);
				// An existing zero-length file is treated as absent and triggers a fresh download
				// over it.
				if (file.exists() && file.length() != 0) {
					// Read back through BitmapUtil.getResizedBitmap with the requested size and
					// cached, so later calls skip storage.
					bitmap = BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(file), size, false);
					AppHelper.bitmapCache.put(fileName, bitmap);
				} else {
					try {
						String fileFullUrl = AppConfig.getImageBaseUri(this.context)+ uri;
						HttpURLConnection conn = (HttpURLConnection) new URL(fileFullUrl).openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						// The full decoded image is only used to write the file; it is recycled
						// right after saving, and the bitmap handed back is a resized reload from
						// storage.
						Bitmap mBitmap = BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
						this.fileStorage.saveMyBitmap(mBitmap, fileName);
						mBitmap.recycle();
						mBitmap = null;
						bitmap = BitmapUtil.getResizedBitmap(null, null,	this.context, Uri.fromFile(file), size,false);
						AppHelper.bitmapCache.put(fileName, bitmap);
					} catch (Exception e) {
						// A download, save or decode failure is printed and gives null; the outer
						// catch below only covers failures before this inner block.
						String err = e.getMessage();
						System.out.println("图片出错了，原因" + err);
						bitmap = null;
					}
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	/**
	 * Drops the cache entry for the same key GetBitmapByUri uses, without recycling the bitmap and
	 * without touching the stored file. An entry whose bitmap is already recycled is left in the
	 * cache, and any exception is swallowed.
	 */
	public void ClearBitmap(String uri)
	{
		try{
			if(uri==null||uri.equals(""))
			{
				return ;
			}
			String fileName = uri.substring(uri.lastIndexOf("/") + 1,uri.length());
			if (AppHelper.bitmapCache.get(fileName) != null) {
				if(!AppHelper.bitmapCache.get(fileName).isRecycled())
				{
					AppHelper.bitmapCache.remove(fileName);
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * Same three-tier lookup as GetBitmapByUri, except identity is prefixed to the file name for
	 * both the cache key and the stored file. For identity big and uri x/p.png the key and file
	 * become bigp.png, so one uri loaded under two identities yields two separate cache entries
	 * and two files.
	 */
	public Bitmap GetBitmapByUri_XQ(String uri, int size,String identity) {
		Bitmap bitmap = null;
		if(uri==null||uri.equals(""))
		{
			return bitmap;
		}
		String fileName = uri.substring(uri.lastIndexOf("/") + 1,uri.length());
		// Prefixing happens before every lookup and save below, so the cache, the file check and
		// the download target all use the combined name.
		fileName= identity+fileName;
		try {			
			if (AppHelper.bitmapCache.get(fileName) != null) {
				bitmap = AppHelper.bitmapCache.get(fileName);
			} else {
				File file = new File(this.fileStorage.getSDPath() + fileName);
				if (file.exists() && file.length() != 0) {
					bitmap = BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(file), size, false);
					AppHelper.bitmapCache.put(fileName, bitmap);
				} else {
					try {
						String fileFullUrl = AppConfig.getImageBaseUri(this.context)+ uri;
						HttpURLConnection conn = (HttpURLConnection) new URL(
								fileFullUrl).openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						Bitmap mBitmap = BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
						this.fileStorage.saveMyBitmap(mBitmap, fileName);
						mBitmap.recycle();
						mBitmap = null;
						bitmap = BitmapUtil.getResizedBitmap(null, null,	this.context, Uri.fromFile(file), size,false);
						AppHelper.bitmapCache.put(fileName, bitmap);
					} catch (Exception e) {

						String err = e.getMessage();
						System.out.println("图片出错了，原因" + err);
						bitmap = null;
					}
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	/**
	 * Counterpart of ClearBitmap for keys made by GetBitmapByUri_XQ; the identity has to match the
	 * one used to load, or a different key is removed or nothing is.
	 */
	public void ClearBitmap_XQ(String uri,String identity)
	{
		try{
			if(uri==null||uri.equals(""))
			{
				return ;
			}
			String fileName = uri.substring(uri.lastIndexOf("/") + 1,uri.length());
			fileName= identity+fileName;
			if (AppHelper.bitmapCache.get(fileName) != null) {
				if(!AppHelper.bitmapCache.get(fileName).isRecycled())
				{
					AppHelper.bitmapCache.remove(fileName);
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
	//根据关键词搜索商品
		public ApiResult2 sousuoshangpin(String keyword, int pageNum, int pageSize) {
			// Searches products in the current city with the given page number and size. On ret 0
			// contents becomes one Article per entry when result is an array, so an empty array
			// yields an empty list and an absent one leaves contents unset.
			String method = "/product/search";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			// IdentityHashMap compares keys by reference; every key put here is a string literal,
			// and equal literals are the same object, so each put with a repeated literal still
			// replaces the earlier value.
			Map<String, String> params = new IdentityHashMap<String, String>();
			params.put("cityCode", AppConfig.getCityCode(this.context));
			params.put("curpage", pageNum+"");
			params.put("pagesize", pageSize+"");
			params.put("keyword", keyword);
			ApiResult2 resultModel = new ApiResult2();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret==0) {
					resultModel.setRet(ret);
					JSONArray jsonArray = jsonObject.optJSONArray("result");
					List<Article> articles = new ArrayList<Article>();
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject arrayObject = jsonArray.getJSONObject(i);
							Article model = new Article(arrayObject);
							articles.add(model);
						}
						resultModel.setContents(articles);

					}
				} else {
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {

			}
			return resultModel;
		}
		/**
		 * Logs in with the password passed through Md5_32x2, the device id did, dt 1 and the app
		 * version name. On ret 0 contents is a UserInfo built from result when result is present;
		 * msg is copied on both branches.
		 */
		public ApiResult2 Login(String username, String password,String did) {
			String method = "/auth/login";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", Md5Util.Md5_32x2(password));
			params.put("dt", "1");
			params.put("did", did);
			params.put("appver", AppConfig.getAppVersionName());	
			ApiResult2 resultModel = new ApiResult2();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret==0) {
					resultModel.setRet(ret);
					JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
					if (jsonObjectResult != null) {
						UserInfo user = new UserInfo(jsonObjectResult);
						resultModel.setContents(user);
					}
					resultModel.setMsg(jsonObject.optString("msg"));
				} else {
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {

			}
			return resultModel;
		}
		
		/**
		 * Same parsing as Login, but fetches an existing user by id and sends no credentials.
		 */
		public ApiResult2 GetUserInfo(String userId) {
			String method = "/user/get";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			ApiResult2 resultModel = new ApiResult2();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret==0) {
					resultModel.setRet(ret);
					JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
					if (jsonObjectResult != null) {
						UserInfo user = new UserInfo(jsonObjectResult);
						resultModel.setContents(user);
					}
					resultModel.setMsg(jsonObject.optString("msg"));
				} else {
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {

			}
			return resultModel;
		}
	
	/**
	 * 获取平台贩快餐的所有商品
	 * 
	 * @param id
	 *            商家的id
	 */
	public ProductModel getFastFoodGood(String id, String tel) {
		// Fills one ProductModel with every product of a shop, up to 1000, plus the subset flagged
		// hot. The phone comes from tel when non-empty, otherwise from a separate
		// getGongLueXiangxi request; any failure leaves the model partly filled instead of
		// returning null.
		ProductModel fastFoodGoodModel = new ProductModel();
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("shopId", id);
		paramaters.put("curpage", "1");
		paramaters.put("pagesize", "1000");
		try {
			// 获取商家电话
			if (tel != null && !tel.equals("")) {
				fastFoodGoodModel.setPhone(tel);
			} else {
				// This second request happens before the product list is fetched, so an empty tel
				// costs an extra round trip, and a null detail simply leaves the phone unset.
				ProductDetail model = getGongLueXiangxi(id);
				if (model != null)
					fastFoodGoodModel.setPhone(model.getPhone());
			}
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/product/ofshop/list", paramaters);
			JSONObject jsonObject = new JSONObject(jsonString);
			// getJSONArray throws if result is absent, which skips both lists; the phone set above
			// is kept.
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<ProductModel> products = new ArrayList<ProductModel>();
			List<ProductModel> HotSaleModel = new ArrayList<ProductModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject arrayObject = jsonArray.getJSONObject(i);
				ProductModel model = new ProductModel();
				model.setId(arrayObject.optString("prodId"));
				model.setImageUrl(arrayObject.optString("pic"));
				model.setName(arrayObject.optString("title"));
				// hot equal to 1 marks the item; any other value or an absent field counts as not
				// hot.
				model.setHotSale(arrayObject.optInt("hot")==1);
				model.setPrice(arrayObject.optString("disPrice"));
				// A hot product is added to both lists, so it appears in the full list and in the
				// hot list in reply order.
				if(model.isHotSale())
				{
					HotSaleModel.add(model);
				}
				products.add(model);
			}
			fastFoodGoodModel.setModels(products);
			fastFoodGoodModel.setHostSaleModels(HotSaleModel);
		} catch (Exception ex) {
		}
		return fastFoodGoodModel;
	}

	/**
	 * Performs the same requests and parsing as getFastFoodGood, so both methods return identical
	 * structures for the same shop id and tel.
	 */
	public ProductModel getJiudianfangjian(String id, String tel) {
		ProductModel fastFoodGoodModel = new ProductModel();
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("shopId", id);
		paramaters.put("curpage", "1");
		paramaters.put("pagesize", "1000");
		try {
			// 获取商家电话
			if (tel != null && !tel.equals("")) {
				fastFoodGoodModel.setPhone(tel);
			} else {
				ProductDetail model = getGongLueXiangxi(id);
				if (model != null)
					fastFoodGoodModel.setPhone(model.getPhone());
			}
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/product/ofshop/list", paramaters);
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<ProductModel> products = new ArrayList<ProductModel>();
			List<ProductModel> HotSaleModel = new ArrayList<ProductModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject arrayObject = jsonArray.getJSONObject(i);
				ProductModel model = new ProductModel();
				model.setId(arrayObject.optString("prodId"));
				model.setImageUrl(arrayObject.optString("pic"));
				model.setName(arrayObject.optString("title"));
				model.setHotSale(arrayObject.optInt("hot")==1);
				model.setPrice(arrayObject.optString("disPrice"));
				if(model.isHotSale())
				{
					HotSaleModel.add(model);
				}
				products.add(model);
			}
			fastFoodGoodModel.setModels(products);
			fastFoodGoodModel.setHostSaleModels(HotSaleModel);
		} catch (Exception ex) {
		}
		return fastFoodGoodModel;
	}
	
	/**
	 * Adds a product to the user's collection; ret and msg are copied without rewriting, and
	 * failures return the model unfilled.
	 */
	public ApiResult2 SetCollection(String userID,String productID) {
		String method = "/storeUp/add";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userID);
		params.put("prodId", productID);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	//获取便民分类列表
	public ApiResult2 getPeopleHandyList(String jingdu, String weidu,	int pageNum, int pageSize, String id,String keyword) {
		// Searches shops of category id near the given longitude and latitude, with type fixed at
		// 6. On ret 0 each entry becomes a StoreItem whose picture is the small-image path from
		// AppHelper.ToSmallImageStr.
		String method = "/shop/search/bycat";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("lng", jingdu);
		params.put("lat", weidu);
		params.put("curpage", pageNum+"");
		params.put("pagesize", pageSize+"");
		params.put("catId", id);
		params.put("type", "6");
		// keyword is added only when non-empty, so a null or blank keyword gives a plain category
		// listing.
		if(keyword!=null&&!keyword.equals(""))
			params.put("keyword", keyword);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<StoreItem> stores = new ArrayList<StoreItem>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject arrayObject = jsonArray.getJSONObject(i);
						StoreItem model = new StoreItem();
						model.setAddress(arrayObject.optString("address"));
						model.setDistance(arrayObject.optString("distance"));
						model.setId(arrayObject.optString("shopId"));
						model.setImageUrl(AppHelper.ToSmallImageStr(arrayObject.optString("pic")));
						model.setName(arrayObject.optString("name"));
						model.setPhone(arrayObject.optString("tel"));
						stores.add(model);
					}
					resultModel.setContents(stores);

				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Lists top-level categories with flag 3, up to 100 in one page, as BrandItem objects built
	 * from each entry.
	 */
	public ApiResult2 getNativeMsgType() {
		String method = "/productcat/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "3");
		params.put("catId", "0");
		params.put("curpage", "1");
		params.put("pagesize", "100");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<BrandItem> pingJiaModels = new ArrayList<BrandItem>();
				// contents is set only for a non-empty result, so a ret 0 reply with no categories
				// leaves contents unset.
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						BrandItem qiangGouListModel = new BrandItem(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Adds cityCode into the caller's map before posting, so the map passed in is changed and must
	 * accept puts; other keys are sent as the caller built them.
	 */
	public ApiResult2 commitRecruitNew(Map<String, String> requestParas) {
		requestParas.put("cityCode",  AppConfig.getCityCode(this.context));
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context)+"/findjob/job/add", requestParas);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	/**
	 * Same contract as commitRecruitNew, against the resume endpoint.
	 */
	public ApiResult2 commitResumeNew(Map<String, String> requestParas) {
		requestParas.put("cityCode",  AppConfig.getCityCode(this.context));
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context)+"/findjob/vitae/add", requestParas);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	/**
	 * Returns promotion pictures, optionally filtered by thecat, as CategoryItem objects. Returns
	 * null when ret is not 0, when there are no pictures, or on any failure.
	 */
	public List<CategoryItem> getHomeImageMsg(String thecat) {
		String method = "/promote/pics";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		// thecat is sent only when non-empty; otherwise the server receives just the city code.
		if(thecat!=null&&!thecat.equals(""))
			params.put("thecat", thecat);
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				JSONArray jsonArrayreult = jsonObject.optJSONArray("result");
				if (jsonArrayreult != null&& jsonArrayreult.length() > 0) {
					List<CategoryItem> list = new ArrayList<CategoryItem>();
					for (int i = 0; i < jsonArrayreult.length(); i++) {
						JSONObject jsonObject_imageModel = jsonArrayreult.getJSONObject(i);
						if (jsonObject_imageModel != null) {
							CategoryItem model = new CategoryItem();
							// type goes through Integer.parseInt, so one entry whose type is
							// absent or not an integer makes the whole call return null.
							model.setType(Integer.parseInt(jsonObject_imageModel.optString("type")));
							model.setImageUri(jsonObject_imageModel.optString("pic"));
							model.setContent(jsonObject_imageModel.optString("content"));
							list.add(model);
						}
					}
					return list;
				}

			} 
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Returns promotion pictures for thecat 0. With local true the reply text is read from shared
	 * preferences under homeimages instead of the network; with false it is fetched. Items also
	 * carry the entry id as their category id.
	 */
	public ApiResult2 getHomeImageLocal(boolean local) {
		String method = "/promote/pics";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		ApiResult2 resultModel = new ApiResult2();
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("thecat", "0");
		try {
			String jsonString = "";
			// If the stored value cannot be parsed as JSON, the catch returns the model with
			// nothing set.
			if (local)
				jsonString = AppHelper.GetSharedPreferences(this.context, "homeimages");
			else
				jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(0);
				JSONArray jsonArray_image = jsonObject.optJSONArray("result");
				if (jsonArray_image != null&& jsonArray_image.length() > 0) {
					List<CategoryItem> models = new ArrayList<CategoryItem>();
					for (int i = 0; i < jsonArray_image.length(); i++) {
						JSONObject jsonObject_imageModel = jsonArray_image.getJSONObject(i);
						if (jsonObject_imageModel != null) {
							CategoryItem model = new CategoryItem();
							model.setType(Integer.parseInt(jsonObject_imageModel.optString("type")));
							model.setImageUri(jsonObject_imageModel.optString("pic"));
							model.setContent(jsonObject_imageModel.optString("content"));
							model.setCategoryID(jsonObject_imageModel.optString("id"));
							models.add(model);
						}
					}
					resultModel.setContents(models);
					// Written only after every entry parsed and only for a non-empty list, so a
					// bad reply never replaces the saved copy; local mode writes back the same
					// text it read.
					AppHelper.SetSharedPreferences(this.context,"homeimages", jsonString);
				}

			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	//获取分类商家列表
	public ApiResult2 getGongLueList(String jingdu, String weidu,int pageNum, int pageSize, int type,String tagId, String keyword) {
		// type 4 switches to /shop/search/nodis and leaves out lng and lat; every other type sends
		// the coordinates to /shop/search. tagId is always sent, keyword only when non-empty.
		String method = "/shop/search";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		if(type==4)
		{
			finalUrl = AppConfig.getJavaApiUrl(this.context) + "/shop/search/nodis";
			params.put("curpage", "" + pageNum);
			params.put("pagesize", "" + pageSize);
			params.put("type", type + "");
		}
		else
		{
			params.put("lng", jingdu);
			params.put("lat", weidu);
			params.put("curpage", "" + pageNum);
			params.put("pagesize", "" + pageSize);
			params.put("type", type + "");
		}
		params.put("tagId", tagId);
		if(keyword!=null&&!keyword.equals(""))
			params.put("keyword", keyword);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<ShopInfo> shops = new ArrayList<ShopInfo>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject arrayObject = jsonArray.getJSONObject(i);
						ShopInfo model = new ShopInfo();
						model.setAddress(arrayObject.optString("address"));
						model.setDistance(arrayObject.optString("distance"));
						model.setId(arrayObject.optString("shopId"));
						model.setImageUrl(AppHelper.ToSmallImageStr(arrayObject.optString("pic")));
						model.setName(arrayObject.optString("name"));
						model.setTel(arrayObject.optString("tel"));
						model.setIsOnline(arrayObject.optInt("isOnline"));
						// Absent coordinates default to 0 instead of NaN.
						model.setLat(arrayObject.optDouble("lat", 0));
						model.setLng(arrayObject.optDouble("lng", 0));
						shops.add(model);
					}
					resultModel.setContents(shops);

				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	//商家详细
		public ProductDetail getGongLueXiangxi(String artId) {
			// Fetches one shop's details from /shop/desc. Returns null on a null reply or any
			// failure, which includes a reply without result or without a pics array, since
			// getJSONArray throws then.
			Map<String, String> paramaters = new HashMap<String, String>();
			paramaters.put("shopId", artId);
			try {
				String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/shop/desc",paramaters);
				if (jsonString != null) {
					ProductDetail detail = new ProductDetail();
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONObject resultObject =  jsonObject.optJSONObject("result");
					detail.setId(resultObject.optString("shopId"));
					detail.setName(resultObject.optString("name"));
					detail.setAddress(resultObject.optString("address"));
					detail.setDescription(resultObject.optString("remarks"));
					detail.setPhone(resultObject.optString("tel"));
					detail.setProdId(resultObject.optString("prodId"));
					JSONArray jsonArray1 = resultObject.getJSONArray("pics");
					if(jsonArray1!=null&&jsonArray1.length()>0)
					{
						List<ImageItem> images = new ArrayList<ImageItem>();
						for (int i = 0; i < jsonArray1.length(); i++) {
							JSONObject imageJsonObject = jsonArray1.getJSONObject(i);
							if (imageJsonObject!=null&&imageJsonObject.length()>0) {
								// The same list is set again on each non-empty image object, so
								// the detail carries it once at least one image exists and has no
								// list set when there are none.
								detail.setImages(images);
								ImageItem image = new ImageItem();
								image.setImageUrl(imageJsonObject.optString("pic"));
								images.add(image);
							}
						}
					}
					// A non-null reply always returns the detail built so far; only the null-body
					// and exception paths reach the null at the end.
					return detail;
				}
			} catch (Exception ex) {
				Log.i(logTag,"获取攻略详情时出现异常");
			}
			return null;
		}
		
		/**
		 * 获取用户自己发布的信息列表
		 * 
		 * @param userId
		 *            用户id
		 */
		public List<MessageItem> getMyPublishBypage(String userId) {
			// Fetches all of the user's local-info posts in one page of up to 10000. Returns null
			// for an empty reply or any failure.
			try {
				Map<String, String> resParams = new HashMap<String, String>();
				resParams.put("userId", userId);
				resParams.put("curpage", "1");
				resParams.put("pagesize", "10000");

				String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + "/localinfo/mine", resParams);
				if (jsonString != null && !"".equals(jsonString)) {
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					List<MessageItem> list = new ArrayList<MessageItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						MessageItem msg = new MessageItem();
						JSONObject arrayObject = jsonArray.getJSONObject(i);
						// infoId and cmtcount go through Integer.parseInt, so one entry with an
						// absent or non-numeric value makes the whole call return null.
						msg.setId(Integer.parseInt(arrayObject.optString("infoId")));
						msg.setTitle(arrayObject.optString("title"));
						msg.setImgeUrl(AppHelper.ToSmallImageStr(arrayObject.optString("pic")));
						// createdate is reformatted by AppHelper.GetTime with the flag false
						// before it is stored.
						msg.setCreateTime(	AppHelper.GetTime(this.context,arrayObject.optString("createdate"), false));
						msg.setNumber(Integer.parseInt(arrayObject.optString("cmtcount")));
						list.add(msg);
					}
					return list;
				}
			} catch (Exception e) {
				
			}
			return null;
		}
		
		/**
		 * Publishes a local-info post in the current city. pid is sent as infoCatId, content as
		 * desc and images as picStr, all as given; on ret 0 the message becomes a fixed success
		 * text.
		 */
		public ApiResult2 setxinxi(String userid,String phone,String qq,String pid,String title,String content,String images)
		{
			String method = "/localinfo/add";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			// The user id key here is userid in lower case, unlike the userId key used by most
			// other calls.
			params.put("userid", userid);
			params.put("phone", phone);
			params.put("qq", qq);
			params.put("infoCatId", pid);
			params.put("title", title);
			params.put("desc", content);		
			params.put("picStr", images);	
			params.put("cityCode", AppConfig.getCityCode(this.context));
			ApiResult2 resultModel = new ApiResult2();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret==0) {
					resultModel.setRet(ret);
					resultModel.setMsg("发布成功");
				} else {
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {

			}
			return resultModel;
		}
		/**
		 * Pages the user's orders, always asking for types 1, 2 and 3 together. Each result entry
		 * becomes an OrderModel built with the context; contents stays unset for an empty page.
		 */
		public ApiResult2 GetWodeDingDan(String userId, int status,int pageNumber, int pageSize) {
			String method = "/order/ofcustomer";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("type", "1,2,3");
			// status maps to the server's letter codes: 1 to A, 3 to B, 100 to C, and anything
			// else, such as 0 or 2, to D.
			if (status == 1)
				params.put("status", "A");
			else if (status == 3)
				params.put("status", "B");
			else if (status == 100)
				params.put("status", "C");
			else
				params.put("status", "D");
			params.put("curpage", pageNumber + "");
			params.put("pagesize", pageSize + "");
			ApiResult2 resultModel = new ApiResult2();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					resultModel.setRet(ret);
					JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); 
					List<OrderModel> pingJiaModels = new ArrayList<OrderModel>();
					if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
						for (int i = 0; i < jsonArrayResult.length(); i++) {
							JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
							OrderModel qiangGouListModel = new OrderModel(arrayObject,this.context);
							pingJiaModels.add(qiangGouListModel);
						}
						resultModel.setContents(pingJiaModels);
					}
				} else {
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {

			}
			return resultModel;
		}
		/**
		 * Posts a score and comment for one order product. Unlike most methods it returns
		 * ApiResult: ret becomes the code, with a fixed success text on 0, and any exception gives
		 * code 5 with result faile as in CheckSupplier.
		 */
		public ApiResult SubmitPingjia(String id, float pingfen, String pinglun,String userId) {
			String method = "/order/comment";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderProdId", id);
			// The float is turned into text by concatenation, so 4.5f is sent as 4.5 and 5f as
			// 5.0.
			params.put("score", pingfen + "");
			params.put("comment", pinglun);
			params.put("userId", userId);
			ApiResult model = new ApiResult();
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					model.setCode(ret);
					model.setMessage("操作成功");
				} else {
					model.setCode(ret);
					model.setMessage(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {
				model.setResult("faile");
				model.setMessage("访问服务器失败，请确认您的网络连接");
				model.setCode(5);
			}
			return model;
		}
		
		/**
		 * Returns the per-status order counts, or null when ret is not 0 or anything fails.
		 */
		public OrderStatusCount getOrderNums(String userid) {
			String method = "/order/status/count";
			String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userid);
			try {
				String jsonString = this.httpHelper.doPost(finalUrl, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					OrderStatusCount osn = new OrderStatusCount();
					// No null check follows, so a ret 0 reply without result throws on the first
					// read and the method returns null.
					JSONObject jsonObjectonum = jsonObject.optJSONObject("result"); 
						osn.setWeichuli(jsonObjectonum.optInt("noSend1"));
						osn.setWeipingjia(jsonObjectonum.optInt("noComment"));
						osn.setYifahuo(jsonObjectonum.optInt("sended"));
						osn.setWeichuli_sp(jsonObjectonum.optInt("noSend2"));
						osn.setCount(jsonObjectonum.optInt("count"));
						osn.setWaitPay(jsonObjectonum.optInt("waitPay"));		
					return osn;
				}
			} catch (Exception ex) {

			}
			return null;
		}

	
	/**
	 * Submits a shop application. username is sent as contact and photos as logo, and the current
	 * city code is added; on ret 0 the message becomes a fixed success text.
	 */
	public ApiResult2 KaiTongShangJia(String userId, String name, String phone, String addr, String username,
			String catRange, String lng, String lat, String photos) {
		String method = "/shop/req";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("tel", phone);
		params.put("name", name);
		params.put("addr", addr);
		params.put("contact", username);
		params.put("catRange", catRange);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("logo", photos);
		params.put("cityCode", AppConfig.getCityCode(this.context));
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Sends one of three field groups to /user/update: the avatar when touxiang is true, otherwise
	 * both address lines when address is true, otherwise name, gender and qq. touxiang wins when
	 * both flags are true, and arguments outside the chosen group are not sent.
	 */
	public ApiResult2 UpdateUserInfo(String userId, String name,
			String gender, String qq, String avatar, boolean touxiang, boolean address, String addr1,
			String addr2) {
		String method = "/user/update";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		if (touxiang) {
			params.put("userId", userId);
			params.put("avatar", avatar);
		}else if(address)
		{
			params.put("userId", userId);
			params.put("addr", addr1);
			params.put("addr2", addr2);
		}
		  else {
			params.put("userId", userId);
			params.put("name", name);
			params.put("gender", gender);
			params.put("qq", qq);
		}
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Only the current password goes through Md5_32x2; newpwd is posted exactly as passed in, so
	 * its form is up to the caller.
	 */
	public ApiResult2 xiugaimima(String userId, String pwd, String newpwd) {
		String method = "/user/update";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("pwd", Md5Util.Md5_32x2(pwd));
		params.put("newpwd", newpwd);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}

	/**
	 * On ret 0 with a result object, contents is a two-element list of strings: address first,
	 * address2 second, each an empty string when absent.
	 */
	public ApiResult2 GetMyAddress(String userId) {
		String method = "/user/get";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			List<String> address = new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONObject jsonObjectResult = jsonObject.optJSONObject("result"); 
				if (jsonObjectResult != null) {
					address.add(jsonObjectResult.optString("address"));
					address.add(jsonObjectResult.optString("address2"));
					resultModel.setContents(address);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * 获取商品详情
	 * 
	 * @param productId
	 *            商品id
	 */
	public ApiResult2 GetShangpinXiangQing(String productId) {
		// Builds a Product with its pictures, specs and shop from /product/get. Timestamps go
		// through strToDateLong and are null when absent or unparsable. If result is absent the
		// first read throws and the model is returned with ret 0 but no contents.
		String method = "/product/get";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				Product model = new Product();
				JSONObject jsonObjectResult = jsonObject.optJSONObject("result"); 
				model.setProductId(jsonObjectResult.optString("prodId"));
				model.setProviderId(jsonObjectResult.optString("shopId"));
				model.setDeliverArea(jsonObjectResult.optString("deliverArea"));
				model.setTitle(jsonObjectResult.optString("title"));
				model.setTel(jsonObjectResult.optString("tel"));
				model.setEnabled(jsonObjectResult.optString("enabled"));
				model.setSpecification(jsonObjectResult.optString("specification"));
				model.setDescription(jsonObjectResult.optString("remarks"));
				model.setSellCount(jsonObjectResult.optInt("sales"));
				model.setPrice(jsonObjectResult.optDouble("origPrice"));
				model.setCurrtime(strToDateLong(jsonObjectResult.optString("currtime")));
				model.setCount(jsonObjectResult.optString("count"));
				model.setCategory(jsonObjectResult.optString("category"));
				JSONArray jsonArray_Pic = jsonObjectResult.optJSONArray("pics");
				List<ImageItem> tuPianModels = new ArrayList<ImageItem>();
				// An absent or empty pics array still leaves an empty list on the product, so
				// callers always get a list here.
				if(jsonArray_Pic!=null&&jsonArray_Pic.length()>0)
				{
					for(int i = 0;i<jsonArray_Pic.length();i++)
					{
						ImageItem tuPianModel = new ImageItem();
						tuPianModel.setImageUrl(jsonArray_Pic.getJSONObject(i).optString("pic"));
						tuPianModel.setId(jsonArray_Pic.getJSONObject(i).optString("picId"));
						tuPianModels.add(tuPianModel);
					}
				}
				model.setTuPianModels(tuPianModels);
				JSONArray jsonArray_guigeModels = jsonObjectResult.optJSONArray("specs"); //specs
				List<SpecDetail> guigeModels = new ArrayList<SpecDetail>();
				if(jsonArray_guigeModels!=null&&jsonArray_guigeModels.length()>0)
				{
					for(int i = 0;i<jsonArray_guigeModels.length();i++)
					{
						JSONObject jsonObject_guige = jsonArray_guigeModels.getJSONObject(i);
						SpecDetail guigeModel = new SpecDetail();
						guigeModel.setPrice(jsonObject_guige.optDouble("price"));
						guigeModel.setSpecId(jsonObject_guige.optString("specId"));
						guigeModel.setSpecName(jsonObject_guige.optString("specName"));
						guigeModel.setStock(jsonObject_guige.optString("stock"));
						guigeModel.setIsDef(jsonObject_guige.optInt("isDef"));
						// The spec with isDef 1 supplies the product's discount price and stock;
						// if several carry it the last one wins, and if none does those two fields
						// stay unset.
						if(guigeModel.getIsDef()==1)
						{
							model.setDiscountPrice(guigeModel.getPrice());
							model.setStock(jsonObject_guige.optString("stock"));
						}
						guigeModel.setActivityPrice(jsonObject_guige.optDouble("activityPrice"));
						guigeModel.setStartTime(strToDateLong(jsonObject_guige.optString("startTime")));
						guigeModel.setEndTime(strToDateLong(jsonObject_guige.optString("endTime")));
						guigeModel.setActivitySell(jsonObject_guige.optInt("activitySell"));
						guigeModel.setActivitySold(jsonObject_guige.optInt("activitySold"));
						// When topicActivity is absent, hdobj is null and the first read from it
						// throws, so the catch below marks the spec as having no activity and no
						// topic details are attached.
						TopicDetail huodong = new TopicDetail();
						try {
							JSONObject hdobj = jsonObject_guige.optJSONObject("topicActivity");
							huodong.setEndTime(strToDateLong(hdobj.optString("endTime")));
							huodong.setStartTime(strToDateLong(hdobj.optString("startTime")));
							huodong.setTopicId(hdobj.optInt("topicId"));
							huodong.setTopicRemarks(hdobj.optString("topicRemarks"));
							huodong.setTopicTitle(hdobj.optString("topicTitle"));
							guigeModel.setHuodong(huodong);
							// Reached only when hdobj is an object, so this branch marks the spec
							// as having an activity.
							if(hdobj==null||hdobj.equals(""))
							{
								guigeModel.setActivity(false);
							}
							else
							{
								guigeModel.setActivity(true);
							}
						} catch (Exception e) {
							guigeModel.setActivity(false);
						}			
		
						guigeModels.add(guigeModel);
					}
				}
				model.setGuigeModels(guigeModels);
				JSONObject jsonObject_supplier = jsonObjectResult.optJSONObject("shop");
				if(jsonObject_supplier!=null)
				{
					Supplier supplierModel = new Supplier();
					supplierModel.setAddress(jsonObject_supplier.optString("address"));
					supplierModel.setMoblieNumber(jsonObject_supplier.optString("tel"));
					supplierModel.setName(jsonObject_supplier.optString("name"));
					supplierModel.setPic(jsonObject_supplier.optString("pic"));
					supplierModel.setFreeDelivery(jsonObject_supplier.optString("freeDelivery"));
					// getDouble throws on an absent or non-numeric fee, which this inner catch
					// turns into a fee of 0.
					try {
						supplierModel.setDevlierFee(jsonObject_supplier.getDouble("devlierFee"));
					} catch (Exception e) {
						supplierModel.setDevlierFee(0);
					}
					
					// paySetting and deliverySetting have to be arrays: if either is absent, the
					// outer catch ends the method with ret already 0 but contents unset.
					JSONArray jsonArray_payWay = jsonObject_supplier.optJSONArray("paySetting");
					int[] pays = new int[jsonArray_payWay.length()];
					for(int i =0;i<jsonArray_payWay.length();i++)
					{
						pays[i] = jsonArray_payWay.getInt(i);
					}
					supplierModel.setPaySetting(pays);
					//deliverySetting
					JSONArray jsonArray_deliverSetting = jsonObject_supplier.optJSONArray("deliverySetting");
					int[] delieveys = new int[jsonArray_deliverSetting.length()];
					for(int i =0;i<jsonArray_deliverSetting.length();i++)
					{
						delieveys[i] = jsonArray_deliverSetting.getInt(i);
					}
					supplierModel.setDeliverySetting(delieveys);
					model.setSupplierModel(supplierModel);
				}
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
	 * Places an order and returns the raw reply text, or null when no server timestamp was
	 * obtained. Each OrderInfo becomes one JSON object in orderInfos. On ret 0 every Settlement is
	 * marked succeeded; otherwise each one receives the server msg. The ApiResult2 filled along
	 * the way is not returned.
	 */
	public String SubmitOrder(String userid,String addrId,List<OrderInfo> list,int isuseKgb, List<Settlement> jieSuanModel) {
		
		ApiResult2 resultModel = new ApiResult2();
		//组装json
		JSONArray array = new JSONArray();
		for(int i = 0;i<list.size();i++)
		{
			JSONObject jsonObject = new JSONObject();			
			try {	
				jsonObject.put("analysisId", list.get(i).getAnalysisid());
				jsonObject.put("message",list.get(i).getMessage());
				// deliveryway and paymentway must parse as integers: a NumberFormatException is
				// not a JSONException, so it is not caught here and leaves SubmitOrder before
				// anything is sent.
				jsonObject.put("deliveryWay", Integer.parseInt(list.get(i).getDeliveryway()));
				jsonObject.put("paymentWay", Integer.parseInt(list.get(i).getPaymentway()));
				// couponId is added only when non-empty, and it too must parse as an integer.
				if(list.get(i).getCouponId()!=null&&!list.get(i).getCouponId().equals(""))
					jsonObject.put("couponId", Integer.parseInt(list.get(i).getCouponId()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(jsonObject);
		}
		String orderinfos = array.toString();
		String method = "/order/placing";
		String jsonString = null;
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String,String> params = new HashMap<String, String>();
		params.put("orderInfos", orderinfos);	
		params.put("userId", userid);	
		params.put("addrId", addrId);	
		params.put("isuseKgb", String.valueOf(isuseKgb));	

		// Signing needs the timestamp from getTS; when it is null or empty nothing is posted and
		// null is returned.
		String TS = getTS();
		if(TS!=null && !TS.equals(""))
		{
			params.put("TS", TS);
			params.put("AK", AppConfig.GetAK());
			Map<String, String> truKeyValuesMap = new LinkedHashMap<String, String>();
			List<String> keys = new ArrayList<String>();
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				keys.add((String) it.next());
			}
			// Keys are sorted case-insensitively. With the six keys present the order is addrId,
			// AK, isuseKgb, orderInfos, TS, userId, and the string below is each key followed
			// directly by its value in that order.
			Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
			StringBuilder buslineStr = new StringBuilder();
			for (int i = 0; i < keys.size(); i++) {
				buslineStr.append(keys.get(i) + params.get(keys.get(i)));
			}
			// The AK password is appended last and the whole string is hashed with Md5_32 into
			// SIGN. SIGN is added after the string is built, so it is not part of what is hashed;
			// any parameter changed after this point would no longer match the signature.
			buslineStr.append(AppConfig.GetAKPassword());
			String sourcePwd12 = Md5Util.Md5_32(buslineStr.toString());
			params.put("SIGN", sourcePwd12);
			try {
				jsonString = this.httpHelper.doPost(finalUrl,params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret==0) {
					resultModel.setRet(ret);
					resultModel.setMsg("操作成功");
					// jieSuanModel must not be null on either branch; an exception inside the
					// loops is swallowed, but jsonString is already set and is still returned.
					for(int i = 0; i<jieSuanModel.size();i++)
					{
						jieSuanModel.get(i).setSucceed(true);
					}
				} else {
					resultModel.setRet(ret);
					for(int i = 0; i<jieSuanModel.size();i++)
					{
						jieSuanModel.get(i).setMsg(jsonObject.optString("msg"));
					}
					resultModel.setMsg(jsonObject.optString("msg"));
				}
			} catch (Exception ex) {
				
			}
		}
		return jsonString;
	}

	/**
	 * Fetches the server timestamp used to sign orders, posting with a null parameter map. Returns
	 * the result field as text, an empty string when result is absent, or null on failure.
	 */
	public String getTS() {
		String method = "/time/ts";
		String TS = null;
			
			String finalUrl = "";
			try {
				finalUrl = AppConfig.getJavaApiUrl(this.context)+ method;
				String jsonString = this.httpHelper.doPost(finalUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);
				TS = jsonObject.optString("result");
			} catch (Exception ex) {

			}
		
		return TS;
	}
	

	/**
	 * Registers the device id for the user with type 1 and the app version name; ret and msg are
	 * copied as returned.
	 */
	public ApiResult2 UpdateUserDriverID(String userId, String did) {
		String method = "/user/device/update";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("did", did);
		params.put("type", "1");
		params.put("appver", AppConfig.getAppVersionName());
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Pages the product's comments as ProductComment objects. On ret 0 count holds the total from
	 * the reply, which is separate from the single page in contents.
	 */
	public ApiResult2 GetGoodComments(String productId, int pageNumber, int pageSize) {
		String method = "/order/commentList";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setCount(jsonObject.optInt("count"));
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<ProductComment> pingJiaModels = new ArrayList<ProductComment>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						ProductComment pingJiaModel = new ProductComment(arrayObject);
						pingJiaModels.add(pingJiaModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * type 1, 2 and 3 choose the groupbuy, seckill and flashsale lists; any other value leaves the
	 * URL empty. These paths are appended without a leading slash, unlike the other endpoints in
	 * this class.
	 */
	public ApiResult2 GetQiangGouList(int type, int pageNumber, int pageSize) {
		String finalUrl = "";
		switch (type) {
		case 1:
			finalUrl = AppConfig.getJavaApiUrl(this.context) + "mongo/groupbuy/list";
			break;
		case 2:
			finalUrl = AppConfig.getJavaApiUrl(this.context) + "mongo/seckill/list";
			break;
		case 3:
			finalUrl = AppConfig.getJavaApiUrl(this.context) + "mongo/flashsale/list";
			break;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				// The reply's systime is passed into each ActivityProduct together with its entry.
				String systime = jsonObject.optString("systime");
				List<ActivityProduct> pingJiaModels = new ArrayList<ActivityProduct>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						ActivityProduct qiangGouListModel = new ActivityProduct(arrayObject, systime);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Fetches one activity product; the reply's systime is copied onto the detail model after it
	 * is built from result.
	 */
	public ApiResult2 GetQiangGouXiangXi(String id) {
		String method = "/actproduct/get";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONObject jsonObjectResult = jsonObject.optJSONObject("result"); 
				if (jsonObjectResult != null) {
					ActivityProductDetail model = new ActivityProductDetail(jsonObjectResult);
					model.setSystime(jsonObject.optString("systime"));
					resultModel.setContents(model);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Pages a shop's products as ProductSummaryModel objects; contents stays unset for an empty
	 * page.
	 */
	public ApiResult2 GetDianpuList(String providerId, int pageNumber, int pageSize) {
		String method = "/product/ofshop/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopId", providerId);
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<ProductSummaryModel> pingJiaModels = new ArrayList<ProductSummaryModel>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						ProductSummaryModel qiangGouListModel = new ProductSummaryModel(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Joins an activity with the user's address and phone; ret and msg are copied as returned.
	 */
	public ApiResult2 QiangGou(String activityId,String userId, String addr, String tel) {
		String method = "/actproduct/join";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("userId", userId);
		params.put("addr", addr);
		params.put("tel", tel);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Confirms a joined activity with the address and phone; ret and msg are copied as returned.
	 */
	public ApiResult2 QiangGou_queren(String joinedId,String addr, String tel) {
		String method = "/actproduct/determine";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("joinedId", joinedId);
		params.put("tel", tel);
		params.put("addr", addr);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Deletes one product; on ret 0 the message becomes a fixed success text, otherwise the server
	 * msg is kept.
	 */
	public ApiResult2 DeleteGood(String goodid) {
		String method = "/product/del";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", goodid);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("删除成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Always reports ret 0. count is the total from getOrderNums, or 0 when that returns null, so
	 * a failed request looks the same as having no orders.
	 */
	public ApiResult2 GetUserOrderNums(String userid) {
		OrderStatusCount model = getOrderNums(userid);
		ApiResult2 resultModel = new ApiResult2();
		resultModel.setRet(0);
		resultModel.setCount(model != null ? model.getCount() : 0);
		return resultModel;
	}
	
	/**
	 * Pages the user's joined activities as JoinedActivity objects built with the context.
	 */
	public ApiResult2 GetWodeHuoDong(String userId, int[] type, int curpage, int pagesize) {
		String method = "/actproduct/mine";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		StringBuilder sb = new StringBuilder();
		// type is joined with commas, so {1, 3} becomes 1,3 and an empty array an empty string.
		// The join runs before the try, so a null array throws to the caller.
		for (int i = 0; i < type.length; i++) {
			if (i == type.length - 1)
				sb.append(type[i]);
			else
				sb.append(type[i] + ",");
		}
		params.put("type", sb.toString());
		params.put("curpage", curpage + "");
		params.put("pagesize", pagesize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<JoinedActivity> pingJiaModels = new ArrayList<JoinedActivity>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						JoinedActivity qiangGouListModel = new JoinedActivity(arrayObject,this.context);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Confirms receipt for a joined activity; ret and msg are copied as returned.
	 */
	public ApiResult2 QiangGou_QueRenShouHuo(String joinedId) {
		String method = "/actproduct/receipt";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("joinedId", joinedId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Fetches up to 1000 tags of the given type in one page as TagModel objects.
	 */
	public ApiResult2 GetBiaoQian(int flag) {
		String method = "/tag/search";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", flag + "");
		params.put("curpage", 1 + "");
		params.put("pagesize", 1000 + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<TagModel> pingJiaModels = new ArrayList<TagModel>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						TagModel biaoQianModel = new TagModel(arrayObject);
						pingJiaModels.add(biaoQianModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Pages activities related to a provider as JoinedActivity objects, optionally filtered by
	 * type and code.
	 */
	public ApiResult2 GetShangJiaHuoDong(String providerId, int[] type, String code, int curpage, int pagesize) {
		String method = "/actproduct/aboutme";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		// Unlike GetWodeHuoDong, a null or empty type array simply leaves out the type parameter.
		if (type != null && type.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < type.length; i++) {
				if (i == type.length - 1)
					sb.append(type[i]);
				else
					sb.append(type[i] + ",");
			}
			params.put("type", sb.toString());
		}
		// code must not be null, since equals is called on it before the try; an empty code leaves
		// the parameter out.
		if (!code.equals(""))
			params.put("code", code);
		params.put("curpage", curpage + "");
		params.put("pagesize", pagesize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<JoinedActivity> pingJiaModels = new ArrayList<JoinedActivity>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						JoinedActivity qiangGouListModel = new JoinedActivity(arrayObject,this.context);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Pages the newest local-info posts of the current city as InfoSummary objects built with the
	 * context.
	 */
	public ApiResult2 GetZuiXinFaBu(int curpage, int pagesize) {
		String method = "/localinfo/fresh";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("curpage", curpage + "");
		params.put("pagesize", pagesize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<InfoSummary> pingJiaModels = new ArrayList<InfoSummary>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						InfoSummary qiangGouListModel = new InfoSummary(arrayObject,this.context);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Pages local-info posts of the current city; catId and keyword are each sent only when
	 * non-empty, so both blank lists everything.
	 */
	public ApiResult2 GetXinXiList(String catId, String keyword,int pageNumber, int pageSize) {
		String method = "/localinfo/infolist";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		if(catId!=null&&!catId.equals(""))
			params.put("catId", catId);
		if(keyword!=null&&!keyword.equals(""))
			params.put("keyword", keyword);		
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<InfoItem> pingJiaModels = new ArrayList<InfoItem>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						InfoItem qiangGouListModel = new InfoItem(arrayObject,this.context);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Pages the user's collected products.
	 */
	public ApiResult2 GetWoDeShouCang(String userID, int pageNumber, int pageSize) {
		String method = "/storeUp/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userID);
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				// Uses the model package's ProductSummary, built from each entry, rather than the
				// imported ProductSummary class.
				List<com.valrinia.model.ProductSummary> pingJiaModels = new ArrayList<com.valrinia.model.ProductSummary>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						com.valrinia.model.ProductSummary qiangGouListModel = new com.valrinia.model.ProductSummary(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}

	/**
	 * Uploads the file at the storage path plus FilePath as form field photo with flag, saving
	 * bitmap there first if the file does not exist yet. On ret 0 contents is the raw result value
	 * from the reply, whatever JSON type it has.
	 */
	public ApiResult2 UpLoadFile(String FilePath, Bitmap bitmap, int flag) {
		String url = AppConfig.getFileUploadUrl(this.context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", flag);
		ApiResult2 resultModel = new ApiResult2();
		try {
			File file = new File(this.fileStorage.getSDPath() + FilePath);
			if (!file.exists())
				this.fileStorage.saveMyBitmapForUpload(bitmap,	FilePath);
			// The uploader is created on first use and kept, so later uploads reuse it.
			if(this.uploader==null)
			{
				this.uploader = new FileUploader();
			}
			String responseJson = this.uploader.communication02(url, params,this.fileStorage.getSDPath() + FilePath, "photo");
			JSONObject jsonObject = new JSONObject(responseJson);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				resultModel.setContents(jsonObject.opt("result"));
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
		}
		return resultModel;
	}

	
	/**
	 * Same as UpLoadFile, but FilePath is used as a complete path for the existence check and the
	 * upload, while the save call still receives FilePath unchanged.
	 */
	public ApiResult2 UpLoadFile2(String FilePath, Bitmap bitmap, int flag) {
		String url = AppConfig.getFileUploadUrl(this.context);
		ApiResult2 resultModel = new ApiResult2();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", flag);
		try {
			File file = new File(FilePath);
			if (!file.exists())
				this.fileStorage.saveMyBitmapForUpload(bitmap,	FilePath);
			if(this.uploader==null)
			{
				this.uploader = new FileUploader();
			}
			String responseJson = this.uploader.communication02(url, params, FilePath, "photo");
			JSONObject jsonObject = new JSONObject(responseJson);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
				resultModel.setContents(jsonObject.opt("result"));
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	
	/**
	 * Fetches one local-info post; on ret 0 with a result object contents is an InfoPost built
	 * from it.
	 */
	public ApiResult2 GetXinXiXiangXi(String infoId) {
		String method = "/localinfo/detail";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("infoId", infoId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONObject infoJsonObject = jsonObject.optJSONObject("result");
				if (infoJsonObject != null) {
					InfoPost model = new InfoPost(infoJsonObject);
					resultModel.setContents(model);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Pages comments on an object, with productId sent as objId and type as objType; each entry
	 * becomes a CommentModel built with the context.
	 */
	public ApiResult2 GetPingLunModel(String productId, int type,
			int pageNumber, int pageSize) {
		String method = "/comment/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("objId", productId);
		params.put("objType", type + "");
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<CommentModel> pingJiaModels = new ArrayList<CommentModel>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						CommentModel qiangGouListModel = new CommentModel(arrayObject,this.context);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Posts a comment on an object, with productId sent as objId and type as objType; ret and msg
	 * are copied as returned.
	 */
	public ApiResult2 SubmitPingLun(String userId, String productId,
			String content, int type) {
		String method = "/comment/cmt";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("objId", productId);
		params.put("content", content);
		params.put("objType", type + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Posts to /user/reset with the phone number; captcha is added only when code is non-empty, so
	 * the same call covers requests with and without a code.
	 */
	public ApiResult2 RetSetPassword(String tel,String code) {
		String method = "/user/reset";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", tel);
		if(code!=null&&!code.equals(""))
			params.put("captcha", code);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	

	/**
	 * Requests an SMS captcha for the phone number; ret and msg are copied as returned.
	 */
	public ApiResult2 GetYanZhengMa(String tel) {
		String method = "/sms/captcha";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", tel);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Posts a reply text for one order product; ret and msg are copied as returned.
	 */
	public ApiResult2 HuiFuPingLun(String orderProdId, String reply) {
		String method = "/order/reply";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderProdId", orderProdId);
		params.put("reply", reply);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Records a consult entry for an object and reports it as a map with result, message and code,
	 * where code is 0 for ret 0 and 1 otherwise. Returns null for an empty reply or any failure.
	 */
	public Map<String, String> DaDianHua(String parentid,String userid, int type) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("objId", parentid);
			params.put("userId", userid);
			String finalUrl = AppConfig.getJavaApiUrl(this.context)+ "/consult/add";
			String jsonData = this.httpHelper.doPost(finalUrl, params);
			if (jsonData != null && !"".equals(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				Map<String, String> map = new HashMap<String, String>();
				// optInt reads a missing ret as 0, so a reply without ret is reported as a
				// success.
				if(jsonObject.optInt("ret")==0)
				{
					map.put("result", "succeed");
					map.put("message", "记录成功");
					map.put("code", "0");
				}
				else
				{
					map.put("result", "faild");
					map.put("message", jsonObject.optString("msg"));
					map.put("code", "1");
				}
				return map;
			}
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Confirms receipt of an order; ret and msg are copied as returned.
	 */
	public ApiResult2 QueRenShouHuo(String orderId) {
		String method = "/order/receipt";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}

	/**
	 * Sends the order id together with the chosen reason id and reason text; ret and msg are
	 * copied as returned.
	 */
	public ApiResult2 QuXiaoDingDan(String orderId,String userId,String reasonId, String reasonDesc) {
		String method = "/order/refuse";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("reasonId", reasonId);
		params.put("reasonDesc", reasonDesc);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Lists reasons from /survey/reasons for the given type, each with its id and description.
	 */
	public ApiResult2 QuXiaoDingDan_Reason(int type) {
		String method = "/survey/reasons";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", ""+type);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				List<ReasonModel> list = new ArrayList<ReasonModel>();
				JSONArray jsonArrayObject = jsonObject.optJSONArray("result");
				// No null check precedes this loop, so a ret 0 reply without a result array throws
				// and the model keeps ret 0 with no contents.
				for(int i = 0;i<jsonArrayObject.length();i++)
				{
					JSONObject jsObject = jsonArrayObject.getJSONObject(i);
					ReasonModel model = new ReasonModel();
					model.setReason(jsObject.optString("reasonDesc"));
					model.setReasonId(jsObject.optString("reasonId"));
					list.add(model);
				}
				resultModel.setContents(list);
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	
	/**
	 * Sends the user id and device id with dt 1, the same device values Login sends.
	 */
	public ApiResult2 ZhuXiao(String userId, String did) {
		String method = "/user/quit";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("dt", "1");
		params.put("did", did);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * 商品列表
	 * @param catId
	 * @param field
	 * @param rule
	 * @param pageNumber
	 * @param pageSize
	 */
	public ApiResult2 GetShangPinLieBiao(String catId, int field, int rule, int pageNumber,	int pageSize) {
		// Pages products of a category in the current city; field and rule are passed through as
		// integers in text form, and each entry becomes an Article.
		String method = "/product/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("catId", catId);
		params.put("field", field + "");
		params.put("rule", rule + "");
		params.put("curpage", pageNumber + "");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<Article> pingJiaModels = new ArrayList<Article>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						Article qiangGouListModel = new Article(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Pages order products still waiting for a comment, with flag fixed at 0; each entry becomes
	 * an OrderItem.
	 */
	public ApiResult2 GetDaiPingJia(String userId, int pageNumber, int pageSize) {
		String method = "/order/product/nocmt";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("curpage", pageNumber + "");
		params.put("flag", "0");
		params.put("pagesize", pageSize + "");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArray_pingjias = jsonObject.optJSONArray("result");
				List<OrderItem> pingjiaModels = new ArrayList<OrderItem>();
				if (jsonArray_pingjias != null && jsonArray_pingjias.length() > 0) {
					for (int i = 0; i < jsonArray_pingjias.length(); i++) {
						JSONObject jsonObject_pingjia = jsonArray_pingjias.getJSONObject(i);
						OrderItem model = new OrderItem(jsonObject_pingjia);
						pingjiaModels.add(model);
					}
					resultModel.setContents(pingjiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Posts a praise for an object of objType; on ret 0 the message is set to a fixed text,
	 * otherwise the server msg is kept.
	 */
	public ApiResult2 DianZan(String userId,int objType, String objId) {
		String method = "/praise/add";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("objType", objType + "");
		params.put("objId", objId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("删除成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Lists cities, filtered by keyword only when it is non-empty; each entry becomes a CityModel.
	 */
	public ApiResult2 GetChengShiLieBiao(String keyword) {
		String method = "/city/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		ApiResult2 resultModel = new ApiResult2();
		if(keyword!=null&&!keyword.equals(""))
		params.put("keyword", keyword);
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<CityModel> pingJiaModels = new ArrayList<CityModel>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						CityModel qiangGouListModel = new CityModel(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Matches a located place name to a city record from /city/locate.
	 */
	public ApiResult2 SouSuoChengShi(String locatedName) {
		String method = "/city/locate";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("locatedInfo", locatedName);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONObject resultObject = jsonObject.optJSONObject("result");
				// Built without a null check, so a ret 0 reply without result is handed to
				// CityModel as null.
				CityModel model = new CityModel(resultObject);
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
	 * Only ret is copied; msg stays unset, so callers read the answer from ret alone.
	 */
	public ApiResult2 checkCollection(String userId, String prodId) {
		String method = "/storeUp/isexist";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("prodId", prodId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			resultModel.setRet(ret);
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Posts to the same endpoint with the same two keys as DeleteCollection.
	 */
	public ApiResult2 QuxiaoShouCang(String userId, String prodId) {
		String method = "/storeUp/del";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("prodId", prodId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			resultModel.setRet(ret);
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Fetches home-page function entries for ismain. The raw reply is kept in shared preferences
	 * under homefunction followed by ismain, for example homefunction1 for ismain 1, and local
	 * true reads that copy instead of the network.
	 */
	public ApiResult2 GetHomeFunction(String ismain, int curpage,	int pagesize, boolean local) {
		String method = "/promote/func";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("ismain", ismain);
		params.put("curpage", curpage + "");
		params.put("pagesize", pagesize + "");
		params.put("cityCode", AppConfig.getCityCode(this.context));
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = "";
			// If the stored copy cannot be parsed, the catch returns the model with nothing set.
			if (local)
				jsonString = AppHelper.GetSharedPreferences(this.context, "homefunction"+ismain);
			else
				jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				// Written on any network ret 0 before the items are parsed, so even a reply with
				// an empty result replaces the saved copy.
				if (!local)
					AppHelper.SetSharedPreferences(this.context,"homefunction"+ismain, jsonString);
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result"); //result
				List<Category2> pingJiaModels = new ArrayList<Category2>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						Category2 qiangGouListModel = new Category2(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {
			
		}
		return resultModel;
	}
	
	/**
	 * Records a share of adId by the user; on ret 0 the message becomes a fixed success text.
	 */
	public ApiResult2 SetSharpRecord(String userId, String adId) {
		String method = "/share/add";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("adId", adId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("记录成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	//获取供应商列表
	public ApiResult2 SouSuoDianPu(String jingdu, String weidu,	int pageNum, int pageSize, String keyword) {
		// Searches all shops near the given longitude and latitude in the current city; keyword is
		// sent only when non-empty.
		String method = "/shop/all/search";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new IdentityHashMap<String, String>();
		params.put("cityCode", AppConfig.getCityCode(this.context));
		params.put("lng", jingdu);
		params.put("lat", weidu);
		params.put("curpage", pageNum+"");
		params.put("pagesize", pageSize+"");
		if(keyword!=null&&!keyword.equals(""))
		params.put("keyword", keyword);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<Shop> shops = new ArrayList<Shop>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject arrayObject = jsonArray.getJSONObject(i);
						Shop model = new Shop();
						model.setAddress(arrayObject.optString("address"));
						model.setDistance(arrayObject.optString("distance"));
						model.setPic(AppHelper.ToSmallImageStr(arrayObject.optString("pic")));
						model.setCityCode(arrayObject.optString("cityCode"));
						model.setIsOnline(arrayObject.optString("isOnline"));
						model.setLat(arrayObject.optString("lat"));
						model.setLng(arrayObject.optString("lng"));
						model.setName(arrayObject.optString("name"));
						model.setShopId(arrayObject.optString("shopId"));
						// isOnline is stored twice, as text in isOnline and as an integer in type,
						// and reads as 0 in type when absent.
						model.setType(arrayObject.optInt("isOnline"));
						shops.add(model);
					}
					resultModel.setContents(shops);

				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Lists the user's saved addresses as ShippingAddress objects; contents stays unset when there
	 * are none.
	 */
	public ApiResult2 GetMyAddressNew(String userId) {
		String method = "/addr/list";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		ApiResult2 resultModel = new ApiResult2();
		params.put("userId", userId);
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				JSONArray jsonArrayResult = jsonObject.optJSONArray("result");
				List<ShippingAddress> pingJiaModels = new ArrayList<ShippingAddress>();
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int i = 0; i < jsonArrayResult.length(); i++) {
						JSONObject arrayObject = jsonArrayResult.getJSONObject(i);
						ShippingAddress qiangGouListModel = new ShippingAddress(arrayObject);
						pingJiaModels.add(qiangGouListModel);
					}
					resultModel.setContents(pingJiaModels);
				}
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Adds an address for the user; isDef is sent as 1 or 0, and on ret 0 the message becomes a
	 * fixed success text.
	 */
	public ApiResult2 AddressAdd(String userId,String receiveName,String receivePhone,String receiveAddr,boolean isDef) {
		String method = "/addr/add";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("receiveName", receiveName);
		params.put("receivePhone", receivePhone);
		params.put("receiveAddr", receiveAddr);
		params.put("isDef", isDef ? "1" : "0");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Modifies the address addrId with the same fields and isDef encoding as AddressAdd.
	 */
	public ApiResult2 AddressXiuGai(String addrId,String receiveName,String receivePhone,String receiveAddr,boolean isDef) {
		String method = "/addr/modify";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("addrId", addrId);
		params.put("receiveName", receiveName);
		params.put("receivePhone", receivePhone);
		params.put("receiveAddr", receiveAddr);
		params.put("isDef", isDef ? "1" : "0");
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Deletes the address addrId; on ret 0 the message becomes a fixed success text.
	 */
	public ApiResult2 AddressDelete(String addrId) {
		String method = "/addr/del";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("addrId", addrId);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Analyses the product list for a shop. The user id comes from AppHelper.getUserID rather than
	 * a parameter, and jjgInfo is sent as given.
	 */
	public ApiResult2 getPayAndDelieverWays(String prodIds,String shopId,String jjgInfo) {
		String method = "/order/analyze";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("prodList", prodIds);
		params.put("userId", AppHelper.getUserID(this.context));
		params.put("shopId", shopId);
		params.put("jjgInfo", jjgInfo);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				// On ret 0 contents is the whole reply object, not just its result field.
				resultModel.setContents(jsonObject);
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Signs the user in for the day and returns the increasing and increment values in an
	 * IncrementConfig.
	 */
	public ApiResult2 getQianDao(String userid) {
		String method = "/score/sign";
		String finalUrl = AppConfig.getJavaApiUrl(this.context) + method;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userid);
		ApiResult2 resultModel = new ApiResult2();
		try {
			String jsonString = this.httpHelper.doPost(finalUrl, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {
				// jsonObject is replaced by its result before reading; if result is absent the
				// next read throws and the model is returned with nothing set.
				jsonObject = jsonObject.optJSONObject("result");
				IncrementConfig qiandao = new IncrementConfig();
				qiandao.setIncreasing(jsonObject.optInt("increasing"));
				qiandao.setIncrement(jsonObject.optInt("increment"));
				resultModel.setContents(qiandao);
				resultModel.setRet(ret);
				resultModel.setMsg("操作成功");
			} else {
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}
		} catch (Exception ex) {

		}
		return resultModel;
	}
	
	/**
	 * Parses text in the pattern year-month-day hour:minute:second, with a new SimpleDateFormat on
	 * each call so no formatter is shared.
	 */
	public static Date strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match, which covers the empty string optString gives for a missing field; text after a
		// match is ignored.
		return formatter.parse(strDate, pos);
	}
		/**
		 * 分析购物车商品 /cart/analyze
		 * @param shopId
		 * @param prodList
		 */
		public ApiResult2 getJJG(String shopId,String prodList) {
			// Posts the shop id and product list to /cart/analyze; on ret 0 contents is the raw
			// result object for the caller to interpret.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/analyze";
			Map<String, String> params = new HashMap<String, String>();
			params.put("shopId", shopId);
			params.put("prodList",prodList);
			try
			{
			String jsonString = this.httpHelper.doPost(url, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);	
				resultModel.setContents(jsonObject.optJSONObject("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		/**
		 * Fetches the user's cart; on ret 0 contents is the raw result object from /cart/details.
		 */
		public ApiResult2 getShopCartModel(String userId)
		{
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/details";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		///cart/jjgprods ， 参数shopId, userId
		public ApiResult2 getJJGProds(String shopId,String userId)
		{
			// On ret 0 contents is the raw result array for the shop and user.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/jjgprods";
			Map<String, String> params = new HashMap<String, String>();
			params.put("shopId", shopId);
			params.put("userId", userId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONArray("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		/// /cart/empty
		public ApiResult2 clearShopCart(String userId)
		{
			// Empties the user's cart; on ret 0 contents is the result object, which may be null
			// when the reply has none.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/empty";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		//获取购物车商品的数量
		public ApiResult2 getCartNum(String userId)
		{
			// Fetches the number of products in the cart.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/quantity";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					// contents is an Integer here; optInt turns a missing or non-numeric result
					// into 0.
					resultModel.setContents(jsonObject.optInt("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		//删除商品  /cart/del
		public ApiResult2 delGoods(String userId,String cartProdIds)
		{
			// Removes the cart entries named in cartProdIds, sent as one string as given.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/del";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("cartProdIds", cartProdIds);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		//修改购物车商品中某个商品的数量 /cart/modify
		public ApiResult2 modifyNum(String userId,String cartProdId,int quantity,String storeId)
		{
			// Sets the quantity of one cart entry in a store; quantity is sent as text and
			// contents is the result object.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/modify";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("cartProdId", cartProdId);
			params.put("quantity", quantity+"");
			params.put("storeId", storeId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		//修改购物车某个商品的选入 /cart/checked
		public ApiResult2 modify_check(String userId,String cartProdId,String storeId)
		{
			// Toggles the selection of one cart entry in a store; contents is the result object.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/checked";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("cartProdId", cartProdId);
			params.put("storeId", storeId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		//修改购物车中所有的商品选入
		public ApiResult2 modify_check_all(String userId,int ischeck,String storeId)
		{
			// Selects or clears every cart entry of a store at once.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/checked/all";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("storeId", storeId);
			// ischeck is sent as isChecked in integer text form, so the caller picks the numeric
			// values the server expects.
			params.put("isChecked", ischeck+"");
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		//单独选入某个有精品购按钮的商品
		public ApiResult2 select_jjg_goods(String userId,String jjgId,String specId)
		{
			// Adds a specific spec for jjgId to the cart; contents is the result object.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/add/special";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("jjgId", jjgId);
			params.put("specId", specId);
			
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		//添加商品到购物车
		public ApiResult2 Add_to_BuyCart(String userId,String specId,int quantity,String storeId)
		{
			// Adds quantity units of a spec to the user's cart in a store; contents is the result
			// object.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/add";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("quantity", quantity+"");
			params.put("storeId", storeId);
			params.put("specId", specId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		//获取退货列表
		public ApiResult2 getTuiHuanList(String userId,int pagesize,int curpage)
		{
			// Pages the user's after-sales requests; contents is the raw result array. The
			// arguments are taken as page size then page number.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/afters/list";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("curpage", curpage+"");
			params.put("pagesize", pagesize+"");
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONArray("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		//提交退换申请
		public ApiResult2 TuiHuan(String userId,String orderProdId,int quantity,int type,String pics,String issues)
		{
			// Submits an after-sales request for one order product with quantity, type, pictures
			// and an issue text.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/afters/req";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("quantity", quantity+"");
			params.put("orderProdId", orderProdId);
			params.put("type", type+"");
			// pics and issues are sent as given, so any list encoding is up to the caller.
			params.put("pics", pics);
			params.put("issues", issues);
			
			
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
	
		//自营类商品  /cart/selfrun
		public ApiResult2 getCateGoods()
		{
			// Fetches self-run cart goods for the logged-in user.
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/cart/selfrun";
			Map<String, String> params = new HashMap<String, String>();
			// The user id is read from AppHelper.getUserID, so the call reflects whoever is logged
			// in when it runs.
			params.put("userId", AppHelper.getUserID(this.context));
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONArray("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		
		/**
		 * Fetches a product from /product/get with a store id; unlike GetShangpinXiangQing,
		 * contents is the raw result object rather than a Product.
		 */
		public ApiResult2 getGoodsDetail(String productId,String storeId )
		{
			ApiResult2 resultModel = new ApiResult2();
			String url = AppConfig.getJavaApiUrl(context)+"/product/get";
			Map<String, String> params = new HashMap<String, String>();
			params.put("productId", productId);
			params.put("storeId", storeId);
			try
			{
				String jsonString = this.httpHelper.doPost(url, params);
				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if(ret==0)
				{
					resultModel.setRet(ret);	
					resultModel.setContents(jsonObject.optJSONObject("result"));
					resultModel.setMsg("操作成功");
				}
				else
				{
					resultModel.setRet(ret);
					resultModel.setMsg(jsonObject.optString("msg"));
				}	
			}
			catch(Exception ex)
			{
				
			}
			return resultModel;
		}
		/**
		 * Makes no request and returns a new, unfilled ApiResult2.
		 */
		public ApiResult2 setCollection()
		{
			return new ApiResult2();
		}
	//获取首页的照片墙
	public ApiResult2 getHomePics()
	{
		// Fetches the home picture wall; contents is the raw result array.
		ApiResult2 resultModel = new ApiResult2();
		String url = AppConfig.getJavaApiUrl(context)+"/topic/getTopPic";
		try
		{
			// Uses the one-argument doPost, so no parameters are sent.
			String jsonString = this.httpHelper.doPost(url);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);	
				resultModel.setContents(jsonObject.optJSONArray("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
		}
		catch(Exception ex)
		{
			
		}
		return resultModel;
	}
	//获取推荐专题列表
	public ApiResult2 getHomeSubject()
	{
		// Fetches the recommended topic pictures with no parameters; contents is the raw result
		// array.
		ApiResult2 resultModel = new ApiResult2();
		String url = AppConfig.getJavaApiUrl(context)+"/topic/getHotPic";
		try
		{
			String jsonString = this.httpHelper.doPost(url);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);	
				resultModel.setContents(jsonObject.optJSONArray("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
		}
		catch(Exception ex)
		{
			
		}
		return resultModel;
	}
//	获取首页商品列表 /product/selfrun/list，参数tagId，pagesize，curpage，type
	public ApiResult2 getGoodsList(String shopId,String tagId,int curpage,int pagesize)
	{
		// Pages home products for tagId; contents is the raw result array.
		ApiResult2 resultModel = new ApiResult2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("tagId", tagId);
		params.put("pagesize", pagesize+"");
		params.put("curpage", curpage+"");
		// type is always 1 for this list.
		params.put("type", "1");
		String url = AppConfig.getJavaApiUrl(context)+"/product/selfrun/list";
		try
		{
			String jsonString = this.httpHelper.doPost(url,params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);	
				resultModel.setContents(jsonObject.optJSONArray("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
		}
		catch(Exception ex)
		{
			
		}
		return resultModel;
	}
	/**
	 * 获取分区分类  productcat/list ,参数   catId
	 * @param catId
	 */
	public ApiResult2 getZoneCategory(String catId)
	{
		// Lists the child categories of catId; contents is the raw result array.
		ApiResult2 resultModel = new ApiResult2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("catId", catId);
		String url = AppConfig.getJavaApiUrl(context)+"/productcat/list";
		try
		{
			String jsonString = this.httpHelper.doPost(url, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);	
				resultModel.setContents(jsonObject.optJSONArray("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
		}
		catch(Exception ex)
		{
			
		}
		return resultModel;
	}
	/**
	 * 获取仓库信息 ， 参数  lng lat 为经纬度
	 * @param jingdu
	 * @param weidu
	 */
	public ApiResult2 getStores(String jingdu,String weidu)
	{
		// Asks for the store houses nearest the given longitude and latitude; contents is the raw
		// result array.
		ApiResult2 resultModel = new ApiResult2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("lng", jingdu);
		params.put("lat", weidu);
		String url = AppConfig.getJavaApiUrl(context)+"/storehouse/nearest";
		try
		{
			String jsonString = this.httpHelper.doPost(url, params);
			JSONObject jsonObject = new JSONObject(jsonString);
			int ret = jsonObject.getInt("ret");
			if(ret==0)
			{
				resultModel.setRet(ret);
				resultModel.setContents(jsonObject.optJSONArray("result"));
				resultModel.setMsg("操作成功");
			}
			else
			{
				resultModel.setRet(ret);
				resultModel.setMsg(jsonObject.optString("msg"));
			}	
		}
		catch(Exception ex)
		{
			
		}
		return resultModel;
	}

	// ---------------- 人才市场（招聘 / 简历） ----------------

	/**
	 * 招聘信息列表（分页，keyword 非空时按关键字搜索）。ret 0 时 contents 为 List&lt;Recurit&gt;（可能为空列表）。
	 */
	public com.valrinia.dto.supplier.ResultModel getZhaoPinList(int curpage, int pagesize, String keyword) {
		// Unlike most methods above, msg is copied for every reply, and on ret 0 contents always
		// holds a list, since toRecurits turns an absent array into an empty one.
		com.valrinia.dto.supplier.ResultModel resultModel = new com.valrinia.dto.supplier.ResultModel();
		try {
			// postFindJob throws on a failed post or unparsable reply, and getInt throws when ret
			// is absent; both end in the catch with the model unfilled.
			JSONObject jsonObject = postFindJob("/findjob/job/list", pageParams(curpage, pagesize, keyword));
			int ret = jsonObject.getInt("ret");
			resultModel.setRet(ret);
			resultModel.setMsg(jsonObject.optString("msg"));
			if (ret == 0) {
				resultModel.setContents(toRecurits(jsonObject.optJSONArray("result")));
			}
		} catch (Exception ex) {
		}
		return resultModel;
	}

	/**
	 * 求职简历列表（分页，keyword 非空时按关键字搜索）。ret 0 时 contents 为 List&lt;Resume&gt;（可能为空列表）。
	 */
	public com.valrinia.dto.supplier.ResultModel getJianLiList(int curpage, int pagesize, String keyword) {
		// Same flow as getZhaoPinList against the resume list, with toResumes building the
		// entries.
		com.valrinia.dto.supplier.ResultModel resultModel = new com.valrinia.dto.supplier.ResultModel();
		try {
			JSONObject jsonObject = postFindJob("/findjob/vitae/list", pageParams(curpage, pagesize, keyword));
			int ret = jsonObject.getInt("ret");
			resultModel.setRet(ret);
			resultModel.setMsg(jsonObject.optString("msg"));
			if (ret == 0) {
				resultModel.setContents(toResumes(jsonObject.optJSONArray("result")));
			}
		} catch (Exception ex) {
		}
		return resultModel;
	}

	/**
	 * 最新招聘信息；失败返回 null
	 */
	public List<Recurit> getMostNewRecurits() {
		// Returns the newest job posts of the current city, an empty list when result is absent,
		// or null when ret is not 0 or anything fails.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cityCode", AppConfig.getCityCode(this.context));
			JSONObject jsonObject = postFindJob("/findjob/job/fresh", params);
			if (jsonObject.getInt("ret") == 0) {
				return toRecurits(jsonObject.optJSONArray("result"));
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 最新求职简历；失败返回 null
	 */
	public List<Resume> getMostNewResumes() {
		// Same as getMostNewRecurits for the newest resumes of the current city.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cityCode", AppConfig.getCityCode(this.context));
			JSONObject jsonObject = postFindJob("/findjob/vitae/fresh", params);
			if (jsonObject.getInt("ret") == 0) {
				return toResumes(jsonObject.optJSONArray("result"));
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 我发布的招聘信息；失败返回 null
	 */
	public List<Recurit> getMyRecuit(String userId) {
		// Returns the user's own job posts, an empty list when result is absent, or null when ret
		// is not 0 or anything fails.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			JSONObject jsonObject = postFindJob("/findjob/job/mine", params);
			if (jsonObject.getInt("ret") == 0) {
				return toRecurits(jsonObject.optJSONArray("result"));
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 我发布的简历（列表条目：id、标题、时间、图片）；失败返回 null
	 */
	public List<Msg> getMyResume(String userId) {
		// Returns the user's own resumes as Msg list entries, or null when ret is not 0 or
		// anything fails.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			JSONObject jsonObject = postFindJob("/findjob/vitae/mine", params);
			if (jsonObject.getInt("ret") == 0) {
				List<Msg> list = new ArrayList<Msg>();
				JSONArray array = jsonObject.optJSONArray("result");
				// The null test sits in the loop condition, so an absent result array gives an
				// empty list, and entries that are not objects are skipped.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item == null) {
						continue;
					}
					Msg msg = new Msg();
					msg.setId(item.optString("id"));
					msg.setTitle(item.optString("title"));
					msg.setCreateTime(item.optString("createTime"));
					msg.setImgeUrl(item.optString("pic"));
					msg.setNumber(item.optString("number"));
					list.add(msg);
				}
				return list;
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 招聘信息详情；失败返回 null
	 */
	public Recurit getRecuritDetail(String id) {
		// Fetches one job post, or null when ret is not 0, result is not an object, or anything
		// fails.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			JSONObject jsonObject = postFindJob("/findjob/job/get", params);
			// ret is checked before result, so a failed reply never reaches toRecurit.
			if (jsonObject.getInt("ret") == 0 && jsonObject.optJSONObject("result") != null) {
				return toRecurit(jsonObject.optJSONObject("result"));
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 简历详情；失败返回 null
	 */
	public Resume getResumeDetail(String id) {
		// Fetches one resume with the same null rules as getRecuritDetail.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			JSONObject jsonObject = postFindJob("/findjob/vitae/get", params);
			if (jsonObject.getInt("ret") == 0 && jsonObject.optJSONObject("result") != null) {
				return toResume(jsonObject.optJSONObject("result"));
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 删除我发布的招聘信息
	 */
	public com.valrinia.dto.supplier.ResultModel deleteMyRecurit(String id, String userId) {
		// Deletes one job post owned by userId; ret and msg are copied as returned, and failures
		// leave the model unfilled.
		com.valrinia.dto.supplier.ResultModel resultModel = new com.valrinia.dto.supplier.ResultModel();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			params.put("userId", userId);
			JSONObject jsonObject = postFindJob("/findjob/job/del", params);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {
		}
		return resultModel;
	}

	/**
	 * 删除我发布的简历
	 */
	public com.valrinia.dto.supplier.ResultModel deleteMyResume(String id, String userId) {
		// Deletes one resume owned by userId under the same contract as deleteMyRecurit.
		com.valrinia.dto.supplier.ResultModel resultModel = new com.valrinia.dto.supplier.ResultModel();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			params.put("userId", userId);
			JSONObject jsonObject = postFindJob("/findjob/vitae/del", params);
			resultModel.setRet(jsonObject.getInt("ret"));
			resultModel.setMsg(jsonObject.optString("msg"));
		} catch (Exception ex) {
		}
		return resultModel;
	}

	/**
	 * Builds the parameters shared by both paged list calls: page number and size as text and the
	 * current city code.
	 */
	private Map<String, String> pageParams(int curpage, int pagesize, String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curpage", curpage + "");
		params.put("pagesize", pagesize + "");
		params.put("cityCode", AppConfig.getCityCode(this.context));
		// keyword is added only when non-empty, so a blank search returns the unfiltered list.
		if (keyword != null && !keyword.equals("")) {
			params.put("keyword", keyword);
		}
		return params;
	}

	/**
	 * Throws when the post or the JSON parse fails, so each caller's own catch decides the
	 * fallback value.
	 */
	private JSONObject postFindJob(String method, Map<String, String> params) throws Exception {
		String jsonString = this.httpHelper.doPost(AppConfig.getJavaApiUrl(this.context) + method, params);
		return new JSONObject(jsonString);
	}

	/** 招聘信息字段与 /findjob/job/add 的参数同名 */
	private Recurit toRecurit(JSONObject item) {
		// Missing fields become empty strings through optString, so every Recurit field is
		// non-null text.
		Recurit recurit = new Recurit();
		recurit.setId(item.optString("id"));
		recurit.setCompanyName(item.optString("company"));
		recurit.setCompanyIntroduce(item.optString("desc"));
		recurit.setWorkePosition(item.optString("position"));
		recurit.setWorkeAddress(item.optString("addr"));
		recurit.setWorkeRequest(item.optString("cond"));
		recurit.setTreatment(item.optString("salary"));
		recurit.setTelephone(item.optString("tel"));
		recurit.setCreateTime(item.optString("createTime"));
		return recurit;
	}

	/**
	 * A null array gives an empty list and entries that are not objects are skipped, so the list
	 * can be shorter than the array.
	 */
	private List<Recurit> toRecurits(JSONArray array) {
		List<Recurit> list = new ArrayList<Recurit>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(toRecurit(array.optJSONObject(i)));
			}
		}
		return list;
	}

	/** 简历字段与 /findjob/vitae/add 的参数同名；求职者的个人信息放在 user 里 */
	private Resume toResume(JSONObject item) {
		// Fields that describe the posting go on the Resume; the applicant's personal fields go on
		// a new User attached to it.
		Resume resume = new Resume();
		// id is read with optInt, so an absent or non-numeric id becomes 0, unlike the text ids
		// used for Recurit.
		resume.setId(item.optInt("id"));
		resume.setTitle(item.optString("title"));
		resume.setCreateTime(item.optString("createTime"));
		resume.setExprence(item.optString("years"));
		resume.setWorkePosition(item.optString("exp"));
		resume.setComments(item.optString("desc"));
		resume.setWorkMoney(item.optString("salary"));
		// tel and addr land on the User here, while toRecurit puts the same keys on the Recurit
		// itself.
		User user = new User();
		user.setUserId(item.optString("userId"));
		user.setRealName(item.optString("name"));
		user.setSex(item.optString("gender"));
		user.setAge(item.optString("agestr"));
		user.setEdcationLevery(item.optString("degree"));
		user.setPhone(item.optString("tel"));
		user.setAddress1(item.optString("addr"));
		resume.setUser(user);
		return resume;
	}

	/**
	 * Same rules as toRecurits: a null array gives an empty list and entries that are not objects
	 * are skipped.
	 */
	private List<Resume> toResumes(JSONArray array) {
		List<Resume> list = new ArrayList<Resume>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(toResume(array.optJSONObject(i)));
			}
		}
		return list;
	}
}
