package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 店铺（/shop/all/search 的一项）。
 */
public class Shop {

	private String shopId;
	private String name;
	private String address;
	private String distance;
	private String pic;
	private String cityCode;
	private String isOnline;
	private String lat;
	private String lng;
	private int type;
	private Bitmap bitmap;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
