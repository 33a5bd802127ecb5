package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import unnamed.ShoppingCartAdapter;

/**
 * 购物车中一个商家的商品（本地购物车分组），附加价购商品与促销文字。
 */
public class ProviderCart {

	private String providerName;
	private String promoCoupon;
	private String promoJjg;
	private CartProduct jjgProdsModel;
	private List<CartItemModel> buyCarModels = new ArrayList<CartItemModel>();
	private ShoppingCartAdapter gouWuCheAdapter;

	public String getProviderName() {
		return providerName;
	}

	public String getPromoCoupon() {
		return promoCoupon;
	}

	public String getPromoJjg() {
		return promoJjg;
	}

	public CartProduct getJjgProdsModel() {
		return jjgProdsModel;
	}

	public List<CartItemModel> getBuyCarModels() {
		return buyCarModels;
	}

	public ShoppingCartAdapter getGouWuCheAdapter() {
		return gouWuCheAdapter;
	}

	public void setGouWuCheAdapter(ShoppingCartAdapter gouWuCheAdapter) {
		this.gouWuCheAdapter = gouWuCheAdapter;
	}

}
