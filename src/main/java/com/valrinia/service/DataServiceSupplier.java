/*
 * Gives a supplier-side Android screen two services: bitmaps loaded through a three-level lookup,
 * and wrappers around the server's product, order, category, shop and upload calls. Images are
 * looked up first in the shared in-memory map ComendTools.CurrentBitmaps, then in a file under
 * sdCardTools.getSDPath(), and only then downloaded over HTTP and written to that file. Each API
 * method builds a parameter map, posts it through the shared WebClient to a URL taken from
 * Setting, and reads a JSON reply whose "ret" value 0 means success. Exceptions are swallowed, so
 * callers get a ResultModel filled only as far as parsing got, or null from getOrderDetail.
 */
package com.valrinia.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.valrinia.dto.DingDanXiangQingModel;
import com.valrinia.dto.DingDanXiangXiShangPinModel;
import com.valrinia.dto.supplier.CategoryModel;
import com.valrinia.dto.supplier.GoodListModel;
import com.valrinia.dto.supplier.OrderListModel;
import com.valrinia.dto.supplier.ResultModel;
import com.valrinia.dto.supplier.ShopModel;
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataServiceSupplier {
	/**
	 * Log tag; only getOrderDetail writes to the log with it, and the image methods print to
	 * standard output instead.
	 */
	private static final String Tag = "DataService";
	Context context;
	WebClient webClient;
	/**
	 * Left null until the first UpLoadFile call creates it, and then reused for later uploads.
	 */
	FileUploader communication;
	SDCardTools sdCardTools;
	
	/**
	 * The context is kept because every request URL and the image base address are read from
	 * Setting with it, and SDCardTools is built from it here.
	 */
	public DataServiceSupplier(Context context)
	{
		this.context = context;
		this.webClient = new WebClient();
		sdCardTools =new SDCardTools(context);	
	}
	/**
	 * Cache key is the text after the last '/', e.g. "goods/2/a.jpg" gives "a.jpg"; with no '/'
	 * lastIndexOf returns -1, so the whole string is the key. The download URL still uses the full
	 * imageUrl, so two paths ending in the same file name share one memory entry and one file. Any
	 * failure returns null. The network branch blocks the calling thread on HttpURLConnection.
	 */
	public Bitmap GetBitmapByUri(String imageUrl,int quatity)
	{
		String fileName=imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length());
		Bitmap result=null;
		
		if(ComendTools.CurrentBitmaps.get(fileName)!=null){
			
			result=ComendTools.CurrentBitmaps.get(fileName);
			
		}
		else{
			try{
				File f=new File(sdCardTools.getSDPath()+fileName);
				
				if(f.exists()&&f.length()!=0){
					// The file found on storage is decoded at the requested quatity and put in the
					// shared map, so later calls with the same file name return that bitmap
					// whatever quatity they pass.
					result=BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(f), quatity, false);
					ComendTools.CurrentBitmaps.put(fileName, result);
				}
				else{
					try
					{
				        URL url = new URL(Setting.getImageBaseUri(this.context) + imageUrl);
				        HttpURLConnection conn= (HttpURLConnection)url.openConnection();
				        conn.setDoInput(true);
				        conn.connect();
				        InputStream is = conn.getInputStream();
				        Bitmap tempBitmap = BitmapFactory.decodeStream(is);
				        
				        is.close();
				        conn.disconnect();
				        // The full-size download is saved and then recycled, and the resized copy
				        // is read back from f, so this step depends on saveMyBitmap writing to
				        // getSDPath() plus fileName. Using tempBitmap after recycle would fail.
				        this.sdCardTools.saveMyBitmap(tempBitmap,fileName);
				        tempBitmap.recycle();
				        result=BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(f), quatity, false);
				        ComendTools.CurrentBitmaps.put(fileName, result);
					}
					catch (Exception e) {
						System.out.println("图片出错了，原因"+e.getMessage());
						result=null;
					}		
				}
			}catch (Exception e) {
				result=null;
			}
		}
		return result;
	}
	
	/**
	 * Drops only the in-memory entry; the file on storage stays, so the next GetBitmapByUri for
	 * this name decodes from disk instead of downloading. Null or empty URLs are ignored.
	 */
	public void ClearBitmap(String imageUrl){
		
		if (imageUrl!=null&&!imageUrl.equals("")) {
			String fileName=imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length());
			if (ComendTools.CurrentBitmaps.get(fileName)!=null) {
				ComendTools.CurrentBitmaps.remove(fileName);
			}
		}
	
	}
	
	/**
	 * Same lookup as GetBitmapByUri, but the key and file name are prefixed with identity. For
	 * example, identity "xq_" and "p/a.jpg" give "xq_a.jpg", so one image can be cached once per
	 * identity. A failure in the outer block returns null at once.
	 */
	public Bitmap GetBitmapByUri_XQ(String imageUrl,int quatity,String identity){
		String fileName=imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length());
		fileName=identity+fileName;
		Bitmap result=null;
		if (ComendTools.CurrentBitmaps.get(fileName)!=null) {
			result=ComendTools.CurrentBitmaps.get(fileName);
		}
		else{
			try {
				File f=new File(sdCardTools.getSDPath()+fileName);
				if (f.exists()&&f.length()!=0) {
					result=BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(f), quatity, false);
					ComendTools.CurrentBitmaps.put(fileName, result);
				}
				else{
					try
					{
				        URL url = new URL(Setting.getImageBaseUri(this.context) + imageUrl);
				        HttpURLConnection conn= (HttpURLConnection)url.openConnection();
				        conn.setDoInput(true);
				        conn.connect();
				        InputStream is = conn.getInputStream();
				        Bitmap tempBitmap = BitmapFactory.decodeStream(is);
				        
				        is.close();
				        conn.disconnect();
				        this.sdCardTools.saveMyBitmap(tempBitmap,fileName);
				        tempBitmap.recycle();
				        result=BitmapUtil.getResizedBitmap(null, null, this.context, Uri.fromFile(f), quatity, false);
				        ComendTools.CurrentBitmaps.put(fileName, result);
					}
					catch (Exception e) {
						System.out.println("图片出错了，原因"+e.getMessage());
						result=null;
					}		
				}
			} catch (Exception e) {
				return null;
			}
			
			
		}
		return result;
		
	}
	
	/**
	 * Must get the same identity that GetBitmapByUri_XQ used, or the prefixed key will not match
	 * and nothing is removed.
	 */
	public void ClearBitmap_XQ(String imageUrl,String identity){
		if (imageUrl!=null&&!imageUrl.equals("")) {
			String fileName=imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length());
			fileName=identity+fileName;
			if (ComendTools.CurrentBitmaps.get(fileName)!=null) {
				ComendTools.CurrentBitmaps.remove(fileName);
			}
		}
		}

	/**
	 * Fetches one page of a shop's goods. On ret 0 the contents are always a list, empty when
	 * "result" is missing. On other codes only ret and msg are set. On a network or parse
	 * exception the model comes back as constructed.
	 */
	public ResultModel GetGoodList(String shopId,int page, int pageSize)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/product/ofshop/list";
	    Map<String, String> requestParams =new HashMap<String, String>();
	    requestParams.put("shopId", shopId);
	    requestParams.put("curpage", page + "");
	    requestParams.put("pagesize", pageSize + ""); 
	    ResultModel model = new ResultModel();
	    String resultWeb;
		try {
			 resultWeb = webClient.doPost(webUrl,requestParams);
			List<GoodListModel> result = new ArrayList<GoodListModel>();
			JSONObject jObject = new JSONObject(resultWeb);
			int ret = jObject.getInt("ret");
			if(ret == 0)
			{
				model.setRet(ret);
				// optJSONArray returns null instead of throwing when "result" is absent or not an
				// array, which is why the null check follows.
				JSONArray jsonArray = jObject.optJSONArray("result");
			    if(jsonArray != null)
			    {
			    	for (int i=0;i<jsonArray.length();i++){   
	                    JSONObject jj = jsonArray.getJSONObject(i);      
                        GoodListModel model1 = new GoodListModel();
                        model1.setDiscountPrice(jj.optString("disPrice"));
                        model1.setProductId(jj.optString("prodId"));
                        model1.setTitle(jj.optString("title"));
                        model1.setImageUrl(jj.optString("pic"));
                        result.add(model1);
			        }
			     }
			    model.setContents(result); 
			}
			else
			{
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));
			}
		} catch (Exception e) {
			
		}
		return model;
	}
	
	/**
	 * Uploads an image stored under getSDPath() plus FilePath in the multipart field "photo",
	 * along with the flag value. The bitmap is written only when no file exists at that path, so
	 * an existing file with the same name is sent as it is and the bitmap argument is ignored. On
	 * success the raw "result" value from the reply goes into contents unconverted.
	 */
	public ResultModel UpLoadFile(String FilePath,Bitmap bitmap,int flag){
		String webUrl = Setting.getFileUploadUrl(this.context);
		ResultModel model = new ResultModel();
		// The map holds Object values because flag is put as a boxed Integer rather than a string.
		Map<String, Object> requestParams =new HashMap<String, Object>();
		requestParams.put("flag",flag);

		try {

			
			File fFile= new File(sdCardTools.getSDPath()+FilePath);
			if(!fFile.exists()){
				sdCardTools.saveMyBitmapForUpload(bitmap,FilePath);
			}
			if(communication == null)
			{
				communication = new FileUploader();
			}

			String resultWeb = communication.communication02(webUrl, requestParams, sdCardTools.getSDPath()+FilePath, "photo");
			JSONObject jObject = new JSONObject(resultWeb);
			int ret = jObject.getInt("ret");
			if(ret == 0)
			{			
					
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));
				model.setContents(jObject.opt("result"));
			}
			else
			{
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));			
			}
		} 
		catch (Exception e) {
			
		}
		return model;
	}
	
	/**
	 * Posts a new product. photos and specStr are passed through as given, without checks here. On
	 * ret 0 the server message is replaced with a fixed text, and on other codes the server's msg
	 * is kept.
	 */
	public  ResultModel SubmitGood(String leibieid,String shopid,String name,String miaoshu,String photos,String specStr)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/product/add";
		 Map<String, String> requestParams =new HashMap<String, String>();
		 requestParams.put("photos", photos);
		 requestParams.put("title", name);
		 requestParams.put("shopId", shopid);
		 requestParams.put("catId", leibieid);
		 requestParams.put("remarks", miaoshu);
		 requestParams.put("specStr", specStr);
		 ResultModel model = new ResultModel();
		 
		 try {
			 String resultWeb = webClient.doPost(webUrl, requestParams);
			 
				JSONObject jObject = new JSONObject(resultWeb);
				int ret = jObject.getInt("ret");
				if(ret == 0)
				{			
						
					model.setRet(ret);
					model.setMsg("发布成功");
					
				}
				else
				{
					model.setRet(ret);
					model.setMsg(jObject.optString("msg"));			
				}
		} catch (Exception e) {
		}
		
		return model;
	}
	
	/**
	 * Lists a provider's orders, filtered by each value in status.
	 */
	public ResultModel GetOrderList(String providerId,int page, int pageSize,int[] status)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/order/ofprovider/mine";
	    // IdentityHashMap compares keys by reference. The literal keys are each put once, and the
	    // loop below adds one "status" entry per element; for example status {1, 3} yields two
	    // entries, "1" and "3".
	    Map<String, String> requestParams =new IdentityHashMap<String, String>();
	    requestParams.put("shopId", providerId);
	    requestParams.put("curpage", page + "");
	    requestParams.put("pagesize", pageSize + "");
	    // A new String instance per entry lets the identity map hold "status" several times
	    for(int i = 0;i < status.length;i++)
	    {
	    	requestParams.put(new String("status"), status[i] + "");
	    }
	    ResultModel model = new ResultModel();
	    String resultWeb;
		try {
			resultWeb = webClient.doPost(webUrl, requestParams);
			// Unlike GetGoodList, contents are set only when the "result" array is present, so on
			// ret 0 with no array they stay unset.
			List<OrderListModel> result = new ArrayList<OrderListModel>();
			JSONObject jObject = new JSONObject(resultWeb);
			int ret = jObject.getInt("ret");
			if(ret == 0)
			{
				model.setRet(ret);
				JSONArray jsonArray = jObject.optJSONArray("result");
			    if(jsonArray != null)
			    {
			    	for (int i=0;i<jsonArray.length();i++){   
	                    JSONObject jj = jsonArray.getJSONObject(i);      
                        OrderListModel model1 = new OrderListModel();
                        model1.setConsumerId(jj.optString("consumerId"));
                        model1.setConsumerName(jj.optString("receiveName"));
                        model1.setConsumerTel(jj.optString("receivePhone"));
                        
                        // createDate passes through ComendTools.FormtDate before it is stored,
                        // while the other fields are copied as strings.
                        model1.setCreateTime(ComendTools.FormtDate(jj.optString("createDate")));
                        model1.setOrderId(jj.optString("orderId"));
                        model1.setProviderId(jj.optString("providerId"));
                        model1.setTotalPay(jj.optString("totalCost"));
                        // The order's "status" code is stored as the deliver type.
                        model1.setDeliverType(jj.optInt("status"));
                        result.add(model1);
			        }
			    	model.setContents(result); 
			     }
			}
			else
			{
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));
			}
		} catch (Exception e) {
		}
		return model;
	}
	
	/**
	 * Returns null when the response is null or any exception occurs, otherwise a model filled
	 * from the "result" object of the reply.
	 */
	public DingDanXiangQingModel getOrderDetail(String orderid)
	{
		DingDanXiangQingModel modelInfo = null;
		Map<String, String> requestParams =new HashMap<String, String>();
		requestParams.put("orderId", orderid);
		try {
			String webUrl = Setting.getJavaApiUrl(context) + "/order/get";
			String resultWeb = webClient.doPost(webUrl,requestParams);
			if(resultWeb != null)
			{
				modelInfo = new DingDanXiangQingModel();
				JSONObject jObject = new JSONObject(resultWeb);
				// jObject is replaced by the nested "result" object. The "shop" and "prodlist"
				// reads below use this nested object, not the top-level reply.
				jObject = jObject.optJSONObject("result");
				if(jObject != null && jObject.length() > 0)
				{
					modelInfo.setDingdanid(orderid);
					// Both the id and the number fields get the orderid argument, not a value from
					// the reply.
					modelInfo.setDingdanhao(orderid);
					modelInfo.setDianhua_c(jObject.optString("receivePhone"));
					modelInfo.setChuli(jObject.optInt("status"));
					modelInfo.setDizhi_c(jObject.optString("receiveAddr"));
					modelInfo.setXingming_c(jObject.optString("receiveName"));
					modelInfo.setYunfei(jObject.optString("deliveryCost"));
					// optDouble yields NaN when "totalCost" is missing or not numeric, so the
					// total can be NaN, not 0.
					modelInfo.setZongjia(jObject.optDouble("totalCost"));					
					modelInfo.setShijian(jObject.optString("createdate"));
				}				
			    // This runs even when the length check above failed. If "result" was absent,
			    // jObject is null here, and the resulting exception makes the method return null.
			    JSONObject object = jObject.optJSONObject("shop");
			    if(object != null)
			    {
			    	modelInfo.setDianhua_s(object.optString("tel"));
			    	modelInfo.setXingming_s(object.optString("name"));
			    	modelInfo.setDianpu(object.optString("name"));
			    	modelInfo.setDizhi_s(object.optString("address"));

			    }
			    // getJSONArray throws when "prodlist" is missing, which sends control to the catch
			    // and discards the whole model, including the fields already set. An empty array
			    // leaves the goods list unset.
			    JSONArray jsonArray = jObject.getJSONArray("prodlist");
			    if(jsonArray != null && jsonArray.length() > 0)
			    {
			    	List<DingDanXiangXiShangPinModel> shangpinModels = new ArrayList<DingDanXiangXiShangPinModel>();
			    	for (int i = 0; i < jsonArray.length(); i++) {
			    		JSONObject jj = jsonArray.getJSONObject(i);
			    		DingDanXiangXiShangPinModel model = new DingDanXiangXiShangPinModel();
			    		model.setGuigeid(jj.optString("specificationId"));
			    		model.setGuigemingcheng(jj.optString("specName"));
			    		// optDouble gives NaN for a missing price, the same as the total above.
			    		model.setJiage(jj.optDouble("disPrice"));
			    		model.setMingcheng(jj.optString("productTitle"));
			    		model.setShuliang(jj.optString("quantity"));
			    		shangpinModels.add(model);
					}
			    	modelInfo.setShangpings(shangpinModels);
			    }
			}
		} catch (Exception e) {
			Log.i(Tag, "获取订单详情时出现异常");
			modelInfo = null;
		}
		return modelInfo;
	}
	
	/**
	 * Marks an order as sent. jingdu is posted as "lng" and weidu as "lat", and address goes out
	 * as "startAddr". Success carries a fixed message in place of the server's.
	 */
	public ResultModel ManageOrder(String orderid,String deliverType,String deliverTime,String address,String shopid,String jingdu,String weidu)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/order/send";
		 Map<String, String> requestParams =new HashMap<String, String>();
		 requestParams.put("orderId", orderid);
		 requestParams.put("deliverType", deliverType);
		 requestParams.put("deliverTime", deliverTime);
		 requestParams.put("startAddr", address);
		 requestParams.put("shopId", shopid);
		 requestParams.put("lng", jingdu);
		 requestParams.put("lat", weidu);
	
		 ResultModel model = new ResultModel();
		 
		 try {
			 String resultWeb = webClient.doPost(webUrl, requestParams);
			 
				JSONObject jObject = new JSONObject(resultWeb);
				int ret = jObject.getInt("ret");
				if(ret == 0)
				{			
						
					model.setRet(ret);
					model.setMsg("操作成功");	
				}
				else
				{
					model.setRet(ret);
					model.setMsg(jObject.optString("msg"));			
				}
		} catch (Exception e) {
		}
		return model;
	}
	
	/**
	 * Loads a provider's categories, mapping "categoryId" to id and "title" to name. As in
	 * GetOrderList, contents stay unset when "result" is absent. Exceptions leave the model as
	 * constructed.
	 */
	public ResultModel GetCategoryList(String providerId)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "provider/category/get";
	    Map<String, String> requestParams =new IdentityHashMap<String, String>();
	    requestParams.put("providerId", providerId);
	  
	   ResultModel model = new ResultModel();
	    String resultWeb;
		try {
			resultWeb = webClient.doPost(webUrl,requestParams);
			List<CategoryModel> result = new ArrayList<CategoryModel>();
			JSONObject jObject = new JSONObject(resultWeb);
			int ret = jObject.getInt("ret");
			if(ret == 0)
			{
				model.setRet(ret);
				
				JSONArray jsonArray = jObject.optJSONArray("result");
			    if(jsonArray != null)
			    {
			    	for (int i=0;i<jsonArray.length();i++){   
	                    JSONObject jj = jsonArray.getJSONObject(i);      
                        CategoryModel model1 = new CategoryModel();
                        model1.setId(jj.optString("categoryId"));
                        model1.setName(jj.optString("title"));
                        result.add(model1);
			        }
			    	model.setContents(result); 
			     }
			}
			else
			{
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));
			}
			
		} catch (Exception ex) {
		
		}
		return model;
	}
	
	
	/**
	 * Requests only page 1 with a page size of 1000, so any shops beyond the first 1000 are not
	 * returned. Each shop's status is read with optInt, which gives 0 when the field is missing.
	 */
	public ResultModel GetShopList(String providerId)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/shop/list";
	    Map<String, String> requestParams =new IdentityHashMap<String, String>();
	    requestParams.put("userId", providerId);
	    requestParams.put("pagesize", "1000");
	    requestParams.put("curpage", "1");
	    ResultModel model = new ResultModel();
	    String resultWeb;
		try {
			resultWeb = webClient.doPost(webUrl,requestParams);
			List<ShopModel> result = new ArrayList<ShopModel>();
			JSONObject jObject = new JSONObject(resultWeb);
			int ret = jObject.getInt("ret");
			if(ret == 0)
			{
				model.setRet(ret);
				
				JSONArray jsonArray = jObject.optJSONArray("result");
			    if(jsonArray != null)
			    {
			    	for (int i=0;i<jsonArray.length();i++){   
	                    JSONObject jj = jsonArray.getJSONObject(i);      
                        ShopModel model1 = new ShopModel();
                        model1.setCity(jj.optString("city"));
                        model1.setName(jj.optString("name"));
                        model1.setShopId(jj.optString("shopId"));
                        model1.setStatus(jj.optInt("status"));
                        result.add(model1);
			        }
			    	model.setContents(result); 
			     }
			}
			else
			{
				model.setRet(ret);
				model.setMsg(jObject.optString("msg"));
			}
			
		} catch (Exception e) {

		}
		return model;
	}
	
	/**
	 * Edits a product. productId, title, remarks and specStr are always put in the map. catId,
	 * specIds, photos and picIds are left out entirely when null or empty, so the request carries
	 * no key for them at all.
	 */
	public ResultModel XiuGaiShangPin(String productId,String category,String title,String description,String specStr,String specIds,String photos,String picIds)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/product/edit";
		  Map<String, String> requestParams =new HashMap<String, String>();
		  requestParams.put("productId", productId);
		  if(category != null && !category.equals(""))
		  {
			 requestParams.put("catId", category); 
		  }	  
		  requestParams.put("title", title);
		  requestParams.put("remarks", description);
	 requestParams.put("specStr", specStr);
	 if(specIds != null && !specIds.equals(""))
	 {
		 requestParams.put("specIds", specIds);
	 }
	 if(photos != null && !photos.equals(""))
	 {
		 requestParams.put("photos", photos);
	 }
	 if(picIds != null && !picIds.equals(""))
	 {
		 requestParams.put("picIds", picIds);
	 }
		 ResultModel model = new ResultModel();
		 
		 try {
			 String resultWeb = webClient.doPost(webUrl, requestParams);
			 
				JSONObject jObject = new JSONObject(resultWeb);
				int ret = jObject.getInt("ret");
				if(ret == 0)
				{			
						
					model.setRet(ret);
					model.setMsg("操作成功");	
				}
				else
				{
					model.setRet(ret);
					model.setMsg(jObject.optString("msg"));			
				}
		} catch (Exception e) {
		}
		return model;
	}
	
	/**
	 * Copies the server's ret and msg into the model whatever the code is, with no fixed success
	 * text. If the request or parsing throws, the model is returned as constructed.
	 */
	public ResultModel QueRenQuXiaoDingDan(String orderId,String userId)
	{
		String webUrl = Setting.getJavaApiUrl(this.context) + "/order/invalid";
		 Map<String, String> requestParams =new HashMap<String, String>();
		 requestParams.put("orderId", orderId);
		 requestParams.put("userId", userId);
		    ResultModel model = new ResultModel();
		    
		    try {
				String resultWeb = webClient.doPost(webUrl, requestParams);
				JSONObject jObject = new JSONObject(resultWeb);
				model.setRet(jObject.getInt("ret"));
				model.setMsg(jObject.optString("msg"));
			} catch (Exception e) {
			}
			return model;
}
}
