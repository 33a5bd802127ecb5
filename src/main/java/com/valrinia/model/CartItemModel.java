package com.valrinia.model;

import java.io.Serializable;

/**
 * 购物车/结算中的一件商品（本地购物车与下单用）。showShop / orderShowShop 标记每个商家的第一项，
 * 分别供购物车列表与订单列表画商家标题（AppHelper 排序后重算）。
 */
public class CartItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cartProdId;
	private String productId;
	private String title;
	private String imageUrl;
	private String specId;
	private String specName;
	private String stock;
	private String storeId;
	private String providerId;
	private String providerName;
	private double price;
	private int count;
	private double devlierFee;
	private boolean select;
	private boolean showShop;
	private boolean orderShowShop;

	public String getCartProdId() {
		return cartProdId;
	}

	public void setCartProdId(String cartProdId) {
		this.cartProdId = cartProdId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getDevlierFee() {
		return devlierFee;
	}

	public void setDevlierFee(double devlierFee) {
		this.devlierFee = devlierFee;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isShowShop() {
		return showShop;
	}

	public void setShowShop(boolean showShop) {
		this.showShop = showShop;
	}

	public boolean isOrderShowShop() {
		return orderShowShop;
	}

	public void setOrderShowShop(boolean orderShowShop) {
		this.orderShowShop = orderShowShop;
	}

}
