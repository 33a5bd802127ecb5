package com.valrinia.model;

import org.json.JSONObject;

/**
 * 专区商品（/product/selfrun/list 的一行）。
 */
public class ZoneGoods {

	private String prodId;
	private String specId;
	private String storeId;
	private String title;
	private String pic;
	private String disPrice;

	/**
	 * Missing keys become "" (optString).
	 */
	public ZoneGoods(JSONObject json) {
		super();
		this.prodId = json.optString("prodId");
		this.specId = json.optString("specId");
		this.storeId = json.optString("storeId");
		this.title = json.optString("title");
		this.pic = json.optString("pic");
		this.disPrice = json.optString("disPrice");
	}

	public String getProdId() {
		return prodId;
	}

	public String getSpecId() {
		return specId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getDisPrice() {
		return disPrice;
	}

}
