package com.valrinia.model;

/**
 * 附近地址（店名与地址）。
 */
public class ShopInfoModel {

	private String shopname;
	private String shopaddress;

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

}
