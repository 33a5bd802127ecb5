package com.valrinia.model;

/**
 * 我的优惠券（/promo/coupon/mine 的一项）。check 为选中状态。
 */
public class Coupon {

	private String couponId;
	private String shopId;
	private String shopName;
	private String startTime;
	private String endTime;
	private String createdate;
	private double couponValue;
	private double asAmount;
	private int couponCount;
	private int couponUsed;
	private int allProdIn;
	private int justOrig;
	private int status;
	private boolean check;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public double getAsAmount() {
		return asAmount;
	}

	public void setAsAmount(double asAmount) {
		this.asAmount = asAmount;
	}

	public int getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	public void setCouponUsed(int couponUsed) {
		this.couponUsed = couponUsed;
	}

	public int getAllProdIn() {
		return allProdIn;
	}

	public void setAllProdIn(int allProdIn) {
		this.allProdIn = allProdIn;
	}

	public int getJustOrig() {
		return justOrig;
	}

	public void setJustOrig(int justOrig) {
		this.justOrig = justOrig;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
