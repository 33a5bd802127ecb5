/*
 * Plain holder for one order's details: identifiers, a status int, a time, freight, seller name,
 * total, two name/address/phone triples told apart by the _c and _s suffixes, a message and a list
 * of DingDanXiangXiShangPinModel lines. Nothing is parsed or checked here. Every field stays null,
 * 0 or 0.0 until its setter runs.
 */
package com.valrinia.dto;

import java.util.List;

public class DingDanXiangQingModel {
	private String dingdanid;
	private String dingdanhao;
	/**
	 * No range check is made; whatever int a caller sets is returned unchanged.
	 */
	private int chuli;
	private String shijian;
	/**
	 * Kept as a String while zongjia is a double, so freight must be parsed before it can be added
	 * to the total.
	 */
	private String yunfei;
	private String dianpu;  //这里是卖家的名字
	private double zongjia;
	private String xingming_c;
	private String dizhi_c;
	private String dianhua_c;
	private String xingming_s;
	private String dizhi_s;
	private String dianhua_s;
	/**
	 * setShangpings stores the caller's list reference without copying it, so later changes to
	 * that list show through getShangpings; it is null until set.
	 */
	private List<DingDanXiangXiShangPinModel> shangpings;
	private String liuyan;
	public String getLiuyan() {
		return liuyan;
	}
	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}
	public String getDingdanid() {
		return dingdanid;
	}
	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}
	public int getChuli() {
		return chuli;
	}
	public void setChuli(int chuli) {
		this.chuli = chuli;
	}
	public List<DingDanXiangXiShangPinModel> getShangpings() {
		return shangpings;
	}
	public void setShangpings(List<DingDanXiangXiShangPinModel> shangpings) {
		this.shangpings = shangpings;
	}
	public String getDizhi_c() {
		return dizhi_c;
	}
	public void setDizhi_c(String dizhi_c) {
		this.dizhi_c = dizhi_c;
	}
	public String getXingming_c() {
		return xingming_c;
	}
	public void setXingming_c(String xingming_c) {
		this.xingming_c = xingming_c;
	}
	public String getDianhua_c() {
		return dianhua_c;
	}
	public void setDianhua_c(String dianhua_c) {
		this.dianhua_c = dianhua_c;
	}
	public String getDizhi_s() {
		return dizhi_s;
	}
	public void setDizhi_s(String dizhi_s) {
		this.dizhi_s = dizhi_s;
	}
	public String getXingming_s() {
		return xingming_s;
	}
	public void setXingming_s(String xingming_s) {
		this.xingming_s = xingming_s;
	}
	public String getDianhua_s() {
		return dianhua_s;
	}
	public void setDianhua_s(String dianhua_s) {
		this.dianhua_s = dianhua_s;
	}
	public String getDianpu() {
		return dianpu;
	}
	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}
	public String getYunfei() {
		return yunfei;
	}
	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}
	public String getDingdanhao() {
		return dingdanhao;
	}
	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public double getZongjia() {
		return zongjia;
	}
	public void setZongjia(double zongjia) {
		this.zongjia = zongjia;
	}
	
	
}
