package com.valrinia.dto.supplier;

/**
 * 商家的店铺（/shop/list 的一项）。
 */
public class ShopModel {
	private String shopId;
	private String name;
	private String city;
	private int status;

	public ShopModel() {
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
