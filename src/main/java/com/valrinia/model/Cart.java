package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车（/cart/details 的 result）：cost 为已勾选商品的总价，shops[] 为按店铺分组的商品。
 */
public class Cart {

	private double cost;
	private List<ShopCartModel> cartProdsModels;

	/**
	 * The list is never null; a reply without shops gives an empty cart.
	 */
	public Cart(JSONObject json) {
		super();
		this.cost = json.optDouble("cost", 0);
		this.cartProdsModels = new ArrayList<ShopCartModel>();
		JSONArray shops = json.optJSONArray("shops");
		if (shops != null) {
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.optJSONObject(i);
				if (shop != null) {
					this.cartProdsModels.add(new ShopCartModel(shop));
				}
			}
		}
	}

	public double getCost() {
		return cost;
	}

	public List<ShopCartModel> getCartProdsModels() {
		return cartProdsModels;
	}

}
