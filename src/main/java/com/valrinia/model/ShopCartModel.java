package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.CartItemAdapter2;

/**
 * 购物车中一个店铺的商品（Cart 的一项）。adapter 为列表行缓存的子适配器。
 */
public class ShopCartModel {

	private String shopId;
	private String shopName;
	private String promoCoupon;
	private String promoJjg;
	private List<CartProductModel> cpsModels;
	private CartItemAdapter2 adapter;

	public ShopCartModel(JSONObject json) {
		super();
		this.shopId = json.optString("shopId");
		this.shopName = json.optString("shopName");
		this.promoCoupon = json.optString("promoCoupon");
		this.promoJjg = json.optString("promoJjg");
		this.cpsModels = new ArrayList<CartProductModel>();
		JSONArray prods = json.optJSONArray("cartProds");
		if (prods != null) {
			for (int i = 0; i < prods.length(); i++) {
				JSONObject prod = prods.optJSONObject(i);
				if (prod != null) {
					this.cpsModels.add(new CartProductModel(prod));
				}
			}
		}
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getPromoCoupon() {
		return promoCoupon;
	}

	public String getPromoJjg() {
		return promoJjg;
	}

	public List<CartProductModel> getCpsModels() {
		return cpsModels;
	}

	public CartItemAdapter2 getAdapter() {
		return adapter;
	}

	public void setAdapter(CartItemAdapter2 adapter) {
		this.adapter = adapter;
	}

}
