package com.evderen.tools;

import com.valrinia.model.CartItemModel;

import java.util.Comparator;

/**
 * 购物车项按商家ID排序，使同一商家的商品排在一起（AppHelper 随后给每个商家的第一项显示商家名）。
 */
public class ProviderIdComparator implements Comparator<CartItemModel> {
	@Override
	public int compare(CartItemModel arg0, CartItemModel arg1) {
		String id0 = arg0.getProviderId() == null ? "" : arg0.getProviderId();
		String id1 = arg1.getProviderId() == null ? "" : arg1.getProviderId();
		return id0.compareTo(id1);
	}
}
