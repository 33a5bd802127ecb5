package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已收货的订单（/afters/list 的一项）及其商品。
 */
public class ReceiptOrder {

	private String orderId;
	private List<AfterSalesItem> list;

	/**
	 * The list is never null (AfterSalesOrderAdapter sizes its grid from it).
	 */
	public ReceiptOrder(JSONObject json) {
		super();
		this.orderId = json.optString("orderId");
		this.list = new ArrayList<AfterSalesItem>();
		JSONArray prods = json.optJSONArray("prodlist");
		if (prods != null) {
			for (int i = 0; i < prods.length(); i++) {
				JSONObject prod = prods.optJSONObject(i);
				if (prod != null) {
					this.list.add(new AfterSalesItem(prod, this.orderId));
				}
			}
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public List<AfterSalesItem> getList() {
		return list;
	}

}
