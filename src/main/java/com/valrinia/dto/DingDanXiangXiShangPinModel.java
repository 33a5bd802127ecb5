/*
 * Plain holder for one product line of an order: name, spec id, spec name, quantity as text and
 * price as a double. DingDanXiangQingModel and WuLiuModel each keep lists of it.
 */
package com.valrinia.dto;

public class DingDanXiangXiShangPinModel {
	private String mingcheng;
	private String guigeid;
	private String guigemingcheng;
	/**
	 * The quantity stays a String, as does the shuliang field of DaiPingJiaModel, so arithmetic
	 * needs parsing first.
	 */
	private String shuliang;
	private double jiage;
	public String getMingcheng() {
		return mingcheng;
	}
	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}
	public String getGuigeid() {
		return guigeid;
	}
	public void setGuigeid(String guigeid) {
		this.guigeid = guigeid;
	}
	public String getGuigemingcheng() {
		return guigemingcheng;
	}
	public void setGuigemingcheng(String guigemingcheng) {
		this.guigemingcheng = guigemingcheng;
	}
	public String getShuliang() {
		return shuliang;
	}
	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}
	public double getJiage() {
		return jiage;
	}
	public void setJiage(double jiage) {
		this.jiage = jiage;
	}
	
	
}
