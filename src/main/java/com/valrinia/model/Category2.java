package com.valrinia.model;

import org.json.JSONObject;

/**
 * 首页功能入口（/promote/func 的一项），键同 HomeFunctionModel。
 */
public class Category2 {

	private String id;
	private String title;
	private String pic;
	private String idkey;
	private String thecat;

	public Category2(JSONObject json) {
		super();
		this.id = json.optString("id");
		this.title = json.optString("title");
		this.pic = json.optString("pic");
		this.idkey = json.optString("idkey");
		this.thecat = json.optString("thecat");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getIdkey() {
		return idkey;
	}

	public String getThecat() {
		return thecat;
	}

}
