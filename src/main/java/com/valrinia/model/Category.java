package com.valrinia.model;

import org.json.JSONObject;

/**
 * 专区分类（/productcat/list 的一项）。
 */
public class Category {

	private String pid;
	private String name;

	public Category() {
		super();
	}

	/**
	 * pid holds the category's own id (the catId the goods list is asked for).
	 */
	public Category(JSONObject json) {
		super();
		this.pid = json.optString("id");
		this.name = json.optString("name");
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
