package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import unnamed.ShoppingCartAdapter;

/**
 * 购物车中一个商家的商品（本地购物车分组），附加价购商品与促销文字。
 */
public class ProviderCart {

	private String providerId;
	private String providerName;
	private String promoCoupon;
	private String promoJjg;
	private CartProduct jjgProdsModel;
	private List<CartItemModel> buyCarModels = new ArrayList<CartItemModel>();
	private ShoppingCartAdapter gouWuCheAdapter;

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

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

	public CartProduct getJjgProdsModel() {
		return jjgProdsModel;
	}

	public void setJjgProdsModel(CartProduct jjgProdsModel) {
		this.jjgProdsModel = jjgProdsModel;
	}

	public List<CartItemModel> getBuyCarModels() {
		return buyCarModels;
	}

	public void setBuyCarModels(List<CartItemModel> buyCarModels) {
		this.buyCarModels = buyCarModels;
	}

	public ShoppingCartAdapter getGouWuCheAdapter() {
		return gouWuCheAdapter;
	}

	public void setGouWuCheAdapter(ShoppingCartAdapter gouWuCheAdapter) {
		this.gouWuCheAdapter = gouWuCheAdapter;
	}

}
