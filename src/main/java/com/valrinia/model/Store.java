package com.valrinia.model;

import org.json.JSONObject;

/**
 * 仓库/门店（/storehouse/nearest 的一项）。
 */
public class Store {

	private String storeId;
	private String storeName;
	private String storeAddr;
	private String storeTel;

	public Store(JSONObject json) {
		super();
		this.storeId = json.optString("storeId");
		this.storeName = json.optString("storeName");
		this.storeAddr = json.optString("storeAddr");
		this.storeTel = json.optString("storeTel");
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreAddr() {
		return storeAddr;
	}

	public String getStoreTel() {
		return storeTel;
	}

}
