package com.valrinia.model;

/**
 * 商品所属店铺（/product/get 的 shop）。paySetting / deliverySetting 为店铺支持的支付与配送方式编号。
 */
public class Supplier {

	private String name;
	private String address;
	private String moblieNumber;
	private String pic;
	private String freeDelivery;
	private double devlierFee;
	private int[] paySetting;
	private int[] deliverySetting;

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

	public String getMoblieNumber() {
		return moblieNumber;
	}

	public void setMoblieNumber(String moblieNumber) {
		this.moblieNumber = moblieNumber;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	public double getDevlierFee() {
		return devlierFee;
	}

	public void setDevlierFee(double devlierFee) {
		this.devlierFee = devlierFee;
	}

	public int[] getPaySetting() {
		return paySetting;
	}

	public void setPaySetting(int[] paySetting) {
		this.paySetting = paySetting;
	}

	public int[] getDeliverySetting() {
		return deliverySetting;
	}

	public void setDeliverySetting(int[] deliverySetting) {
		this.deliverySetting = deliverySetting;
	}

}
