package com.valrinia.model;

/**
 * 商品规格（规格名、价格、库存、是否默认）。
 */
public class GuigeModel {

	private String specName;
	private String price;
	private String stock;
	private int isDef;

	public String getSpecName() {
		return specName;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public int getIsDef() {
		return isDef;
	}

}
