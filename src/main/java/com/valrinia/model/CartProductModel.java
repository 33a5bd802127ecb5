package com.valrinia.model;

import org.json.JSONObject;

/**
 * 购物车中的一行（/cart/details 各店铺 cartProds[] 与 /cart/selfrun 的一项）。
 */
public class CartProductModel {

	private String cartProdId;
	private String productId;
	private String prodName;
	private String specId;
	private String specName;
	private String pic;
	private String storeId;
	private double price;
	private int quantity;
	private int stock;
	private int status;
	private int jjgId;
	private int isChecked;
	private boolean check;

	/**
	 * A missing status counts as on sale (1); check starts as isChecked == 1.
	 */
	public CartProductModel(JSONObject json) {
		super();
		this.cartProdId = json.optString("cartProdId");
		this.productId = json.optString("prodId");
		this.prodName = json.optString("prodName");
		this.specId = json.optString("specId");
		this.specName = json.optString("specName");
		this.pic = json.optString("pic");
		this.storeId = json.optString("storeId");
		this.price = json.optDouble("price", 0);
		this.quantity = json.optInt("quantity");
		this.stock = json.optInt("stock");
		// 0 = 已下架
		this.status = json.optInt("status", 1);
		// > 0 for a 加价购 item
		this.jjgId = json.optInt("jjgId");
		this.isChecked = json.optInt("isChecked");
		this.check = this.isChecked == 1;
	}

	public String getCartProdId() {
		return cartProdId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProdName() {
		return prodName;
	}

	public String getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public String getPic() {
		return pic;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getStock() {
		return stock;
	}

	public int getStatus() {
		return status;
	}

	public int getJjgId() {
		return jjgId;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
