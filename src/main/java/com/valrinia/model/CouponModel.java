package com.valrinia.model;

/**
 * 结算时可用的优惠券（/order/analyze 的 usefulCoupons[]）。check 为选中状态。
 */
public class CouponModel {

	private String couponId;
	private String shopName;
	private String startTime;
	private String endTime;
	private double couponValue;
	private double asAmount;
	private int allProdIn;
	private int justOrig;
	private boolean check;

	public CouponModel(String couponId, String shopName, String startTime, String endTime,
			double couponValue, double asAmount, int allProdIn, int justOrig) {
		super();
		this.couponId = couponId;
		this.shopName = shopName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.couponValue = couponValue;
		this.asAmount = asAmount;
		this.allProdIn = allProdIn;
		this.justOrig = justOrig;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public double getAsAmount() {
		return asAmount;
	}

	public int getAllProdIn() {
		return allProdIn;
	}

	public int getJustOrig() {
		return justOrig;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
