/*
 * Groups a shop's promotion values with its unavailable and valid cart products. It has the same
 * list fields as ShopCartInfo but no shop id and no JSON constructor, so every value is set
 * through setters.
 */
package com.valrinia.model;

import java.util.List;

public class PromoInfo {
	// 店铺优惠券
	String promoCoupon;
	// 店铺赏金币
	String promoJjg;
	// 无货或库存不足的商品
	List<String> invalid;
	// 无货或库存不足的商品(型号+数量)
	List<NoStockItem> noStockModels;
	// 店铺包含的有效商品
	List<CartProduct> jjgProdsModels;

    public String getPromoCoupon() {
        return promoCoupon;
    }

    public void setPromoCoupon(String promoCoupon) {
        this.promoCoupon = promoCoupon;
    }

    public String getPromoJjg() {
		return promoJjg;
	}

	public void setPromoJjg(String promoJjg) {
		this.promoJjg = promoJjg;
	}

	/**
	 * Each list getter returns the stored list itself and returns null until its setter runs.
	 * Callers must check for null, and any change they make to a returned list changes this
	 * object.
	 */
	public List<String> getInvalid() {
		return invalid;
	}

	public void setInvalid(List<String> invalid) {
		this.invalid = invalid;
	}

	public List<NoStockItem> getNoStockModels() {
		return noStockModels;
	}

	public void setNoStockModels(List<NoStockItem> noStockModels) {
		this.noStockModels = noStockModels;
	}

	public List<CartProduct> getJjgProdsModels() {
		return jjgProdsModels;
	}

	public void setJjgProdsModels(List<CartProduct> jjgProdsModels) {
		this.jjgProdsModels = jjgProdsModels;
	}

}
