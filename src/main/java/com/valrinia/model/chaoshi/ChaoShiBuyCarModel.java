package com.valrinia.model.chaoshi;

import android.graphics.Bitmap;

/**
 * 超市购物车中的一件商品。showShop / orderShowShop 标记每个商家的第一项。
 */
public class ChaoShiBuyCarModel {

	private String productId;
	private String title;
	private String imageUrl;
	private String providerId;
	private String providerName;
	private double price;
	private int count;
	private double deliveryFee;
	private String freeDelivery;
	private boolean select;
	private boolean showShop;
	private boolean orderShowShop;
	private Bitmap bitmap;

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

	public double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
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

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
