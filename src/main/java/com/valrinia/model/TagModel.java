package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * 标签/分类（/tag/search、/productcat/list、/category/list）。child 为下级分类，初始为空列表
 * （DataService3 直接往里加子分类）。超市首页的分类标签（MarketDataService.GetFenLei）也用它。
 */
public class TagModel {

	private String id;
	private String tagName;
	private String categoryId;
	private String parentName;
	private String picture;
	private String hotLevel;
	private String remark;
	private int color;
	private List<TagModel> child = new ArrayList<TagModel>();

	public TagModel() {
		super();
	}

	/**
	 * A /tag/search item: id, title, hot, remark, picture.
	 */
	public TagModel(JSONObject json) {
		super();
		this.id = json.optString("id");
		this.tagName = json.optString("title");
		this.hotLevel = json.optString("hot");
		this.remark = json.optString("remark");
		this.picture = json.optString("picture");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public List<TagModel> getChild() {
		return child;
	}

	public void setChild(List<TagModel> child) {
		this.child = child;
	}

}
