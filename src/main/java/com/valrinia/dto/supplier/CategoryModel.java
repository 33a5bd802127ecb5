package com.valrinia.dto.supplier;

/**
 * 商家的商品分类。
 */
public class CategoryModel {
	private String id;
	private String name;

	public CategoryModel() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
