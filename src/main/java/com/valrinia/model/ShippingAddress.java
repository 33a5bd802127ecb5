package com.valrinia.model;

import org.json.JSONObject;

/**
 * 收货地址（/addr/list 的一项）。
 */
public class ShippingAddress {

	private String addrId;
	private String receiveName;
	private String receivePhone;
	private String receiveAddr;
	private boolean def;

	public ShippingAddress(JSONObject json) {
		super();
		this.addrId = json.optString("addrId");
		this.receiveName = json.optString("receiveName");
		this.receivePhone = json.optString("receivePhone");
		this.receiveAddr = json.optString("receiveAddr");
		// isDef is 1 for the default address (the same 1/0 that /addr/add sends)
		this.def = json.optInt("isDef") == 1;
	}

	public String getAddrId() {
		return addrId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public boolean isDef() {
		return def;
	}

}
