package com.valrinia.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情（/product/get 带 storeId 的 result）：标题、说明、图文详情、图片、规格与店铺。
 * count 为评价条数。
 */
public class GoodsDetailModel {
	private String prodId;
	private String storeId;
	private String title;
	private String remarks;
	private String picandtextDetail;
	private int count;
	private ArrayList<PicInfo> picModels;
	private ArrayList<ProductSpec> specModels;
	private ShopModel shopModel;

	/**
	 * The picture and spec lists are never null (empty when the reply has none). shopModel is
	 * null when the reply has no shop; its paySetting and deliverySetting are never null.
	 */
	public GoodsDetailModel(JSONObject json) {
		super();
		this.prodId = json.optString("prodId");
		this.storeId = json.optString("storeId");
		this.title = json.optString("title");
		this.remarks = json.optString("remarks");
		this.picandtextDetail = json.optString("picandtextDetail");
		this.count = json.optInt("count");
		this.picModels = new ArrayList<PicInfo>();
		JSONArray pics = json.optJSONArray("pics");
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++) {
				JSONObject pic = pics.optJSONObject(i);
				if (pic != null) {
					PicInfo picInfo = new PicInfo();
					picInfo.setPic(pic.optString("pic"));
					this.picModels.add(picInfo);
				}
			}
		}
		this.specModels = new ArrayList<ProductSpec>();
		JSONArray specs = json.optJSONArray("specs");
		if (specs != null) {
			for (int i = 0; i < specs.length(); i++) {
				JSONObject spec = specs.optJSONObject(i);
				if (spec != null) {
					ProductSpec productSpec = new ProductSpec();
					productSpec.setSpecId(spec.optString("specId"));
					productSpec.setSpecName(spec.optString("specName"));
					productSpec.setPrice(spec.optDouble("price", 0));
					productSpec.setOrigPrice(spec.optDouble("origPrice", 0));
					productSpec.setStock(spec.optInt("stock"));
					this.specModels.add(productSpec);
				}
			}
		}
		JSONObject shop = json.optJSONObject("shop");
		if (shop != null) {
			this.shopModel = new ShopModel(shop);
		}
	}

	public String getProdId() {
		return prodId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTitle() {
		return title;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getPicandtextDetail() {
		return picandtextDetail;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<PicInfo> getPicModels() {
		return picModels;
	}

	public ArrayList<ProductSpec> getSpecModels() {
		return specModels;
	}

	public ShopModel getShopModel() {
		return shopModel;
	}

	@Override
	public String toString() {
		return "GoodsDetailModel [prodId=" + prodId + ", storeId=" + storeId + ", title=" + title
				+ ", count=" + count + ", pics=" + picModels.size() + ", specs="
				+ specModels.size() + ", shop=" + (shopModel == null ? null : shopModel.getName())
				+ "]";
	}

	/**
	 * 商品所属店铺：名称、电话，以及支付方式与配送方式编号（文本，"1" 在线支付，"2" 自提）。
	 */
	public static class ShopModel {
		private String name;
		private String tel;
		private String[] paySetting;
		private String[] deliverySetting;

		public ShopModel(JSONObject json) {
			super();
			this.name = json.optString("name");
			this.tel = json.optString("tel");
			this.paySetting = toStrings(json.optJSONArray("paySetting"));
			this.deliverySetting = toStrings(json.optJSONArray("deliverySetting"));
		}

		private static String[] toStrings(JSONArray array) {
			if (array == null) {
				return new String[0];
			}
			String[] values = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				values[i] = array.optString(i);
			}
			return values;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String[] getPaySetting() {
			return paySetting;
		}

		public String[] getDeliverySetting() {
			return deliverySetting;
		}
	}
}
