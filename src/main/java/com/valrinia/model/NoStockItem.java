/*
 * Pairs a product and spec with the stock actually available. ShopCartInfo creates one of these
 * per entry of the server's noStock array.
 */
package com.valrinia.model;

//无货或库存不足的商品
public class NoStockItem {

	String prodId;
	// 无货的型号ID
	String specId;
	// 商品型号实际库存
	int stock;

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * Both ids are Strings taken in the order prodId then specId, so swapping them still compiles.
	 */
	public NoStockItem(String prodId, String specId, int stock) {
		super();
		this.prodId = prodId;
		this.specId = specId;
		this.stock = stock;
	}

	public NoStockItem() {
		super();
	}

}
