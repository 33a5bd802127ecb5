package com.valrinia.model;

/**
 * 标签（超市分类标签）。
 */
public class BiaoQianModel {

	private String id;
	private String tagName;
	private String categoryId;
	private int color;
	private String hotLevel;
	private String remark;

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

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
