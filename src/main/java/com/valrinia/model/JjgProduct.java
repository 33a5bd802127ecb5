/*
 * Bean for one jjg product entry with the same identifying fields as CartProduct but without its
 * quantity and checked flag. It can be filled all at once through the eight-argument constructor
 * or field by field through setters.
 */
package com.valrinia.model;

/**
 * 
 * 
 * 
 *         清仓甩卖商品详情信息
 */
public class JjgProduct {

	
	/**
	 * Identifier of the jjg entry itself, separate from the product and spec ids below.
	 */
	String jjgId;

	
	// 参与清仓甩卖的型号ID
	String specId;
	//型号名称
	String specName;
	
	// 商品ID
	String prodId;
	
	// 商品标题
	String prodTitle;
	
	//商品图片地址
	String pic;
	
	//店铺ID
	String shopId;
	
	// 赏金币专享价格
	double jjgPrice;
	
	public JjgProduct(){
		super();
	}

	/**
	 * Seven of the eight arguments are Strings, and shopId comes after pic rather than first as in
	 * CartProduct. A reordered call therefore still compiles and silently swaps values.
	 */
	public JjgProduct(String jjgId, String specId, String specName, String prodId, String prodTitle, String pic, String shopId, double jjgPrice) {
		super();
		this.jjgId = jjgId;
		this.specId = specId;
		this.specName = specName;
		this.prodId = prodId;
		this.prodTitle = prodTitle;
		this.pic = pic;
		this.shopId = shopId;
		this.jjgPrice = jjgPrice;
	}

	public String getJjgId() {
		return jjgId;
	}

	public void setJjgId(String jjgId) {
		this.jjgId = jjgId;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdTitle() {
		return prodTitle;
	}

	public void setProdTitle(String prodTitle) {
		this.prodTitle = prodTitle;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public double getJjgPrice() {
		return jjgPrice;
	}

	public void setJjgPrice(double jjgPrice) {
		this.jjgPrice = jjgPrice;
	}

}
