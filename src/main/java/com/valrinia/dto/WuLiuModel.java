package com.valrinia.dto;

import java.util.List;

/**
 * Plain holder for delivery data: two int codes, a product list, a waybill string, a detail string
 * and three time fields of mixed types. Every field is set and read through accessors with no
 * parsing or checks, and each starts as null or 0.
 */
public class WuLiuModel {
	private int peisongfangshi;
	private int shengyushijian;
	/**
	 * Null until setShangPinModels runs; the setter keeps the caller's list itself, not a copy.
	 */
	private List<DingDanXiangXiShangPinModel> shangPinModels;
	private String yundanhaoma;
	private String wuliuxiangqing;
	/**
	 * deliverTime is an int while startTime and createTime are Strings, so comparing them needs a
	 * conversion first.
	 */
	private int deliverTime;
	private String startTime;
	private String createTime;
	public List<DingDanXiangXiShangPinModel> getShangPinModels() {
		return shangPinModels;
	}
	public void setShangPinModels(List<DingDanXiangXiShangPinModel> shangPinModels) {
		this.shangPinModels = shangPinModels;
	}
	public int getPeisongfangshi() {
		return peisongfangshi;
	}
	public void setPeisongfangshi(int peisongfangshi) {
		this.peisongfangshi = peisongfangshi;
	}
	public String getYundanhaoma() {
		return yundanhaoma;
	}
	public void setYundanhaoma(String yundanhaoma) {
		this.yundanhaoma = yundanhaoma;
	}
	public String getWuliuxiangqing() {
		return wuliuxiangqing;
	}
	public void setWuliuxiangqing(String wuliuxiangqing) {
		this.wuliuxiangqing = wuliuxiangqing;
	}
	public int getShengyushijian() {
		return shengyushijian;
	}
	public void setShengyushijian(int shengyushijian) {
		this.shengyushijian = shengyushijian;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(int deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}
