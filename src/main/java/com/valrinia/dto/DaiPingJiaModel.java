/*
 * Holds one product line, read from a JSON object or filled through setters after the no-argument
 * constructor.
 */
package com.valrinia.dto;

import org.json.JSONObject;

public class DaiPingJiaModel {
	private String id;
	private String mingcheng;
	private String guigeid;
	private String guigemingcheng;
	private String shuliang;
	private double jiage;
	private String shangpinid;
	
	/**
	 * optString gives an empty string for a missing key, and optDouble gives NaN for a missing or
	 * non-numeric price, so jiage can be NaN. guigeid is not read from JSON and stays null until
	 * setGuigeid runs.
	 */
	public DaiPingJiaModel(JSONObject jj) {
		id=jj.optString("orderProdId");
		mingcheng=jj.optString("prodName");
		guigemingcheng=jj.optString("specName");
		// The total value is kept as text without parsing, so shuliang holds whatever string the
		// JSON carried.
		shuliang=jj.optString("total");
		jiage=jj.optDouble("price");
		shangpinid=jj.optString("prodId");
	}
	
	public DaiPingJiaModel() {
		super();
	}
	public String getShangpinid() {
		return shangpinid;
	}
	public void setShangpinid(String shangpinid) {
		this.shangpinid = shangpinid;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
