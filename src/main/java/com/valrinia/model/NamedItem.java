package com.valrinia.model;

/**
 * 只有名称的列表项（搜索提示）。
 */
public class NamedItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
