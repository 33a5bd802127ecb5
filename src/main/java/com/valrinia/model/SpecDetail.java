package com.valrinia.model;

import java.util.Date;

/**
 * 商品规格（含活动价格与时间）。
 */
public class SpecDetail {

	private String specId;
	private String specName;
	private double price;
	private String stock;
	private int isDef;
	private boolean activity;
	private double activityPrice;
	private int activitySell;
	private int activitySold;
	private Date startTime;
	private Date endTime;
	private TopicDetail huodong;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public int getIsDef() {
		return isDef;
	}

	public void setIsDef(int isDef) {
		this.isDef = isDef;
	}

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public double getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}

	public int getActivitySell() {
		return activitySell;
	}

	public void setActivitySell(int activitySell) {
		this.activitySell = activitySell;
	}

	public int getActivitySold() {
		return activitySold;
	}

	public void setActivitySold(int activitySold) {
		this.activitySold = activitySold;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setHuodong(TopicDetail huodong) {
		this.huodong = huodong;
	}

}
