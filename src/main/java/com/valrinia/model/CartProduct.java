/*
 * Plain mutable bean for one cart line: shop, jjg entry, chosen spec and its name, product id,
 * title, picture, jjg price, quantity and a checked flag. ShopCartInfo builds lists of these from
 * the server's jjgProds array, while ShopProds and Settlement each hold a single instance.
 */
package com.valrinia.model;

public class CartProduct {
	String cartProdId;

	String shopId;

	String jjgId;

	String specId;

	String specName;

	String prodId;

	String prodTitle;

	String pic;

	double jjgPrice;

	/**
	 * Starts at 1. There is a getter but no setter, so code outside this package always sees 1
	 * unless a class in the same package writes the field directly.
	 */
	int num = 1;

	/**
	 * False until setCheck is called.
	 */
	boolean check;

    public String getCartProdId() {
        return cartProdId;
    }

    public void setCartProdId(String cartProdId) {
        this.cartProdId = cartProdId;
    }

    public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
	
	public int getNum() {
		return num;
	}


	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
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

	public double getJjgPrice() {
		return jjgPrice;
	}

	public void setJjgPrice(double jjgPrice) {
		this.jjgPrice = jjgPrice;
	}

}
