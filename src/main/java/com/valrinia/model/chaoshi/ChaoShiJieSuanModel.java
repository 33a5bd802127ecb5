/*
 * Groups one provider's cart items for checkout and derives the goods total and the delivery fee
 * from them. tongji recomputes priceCount from the item list whenever the list is set or the total
 * is read. getDevlierFee then compares that total with the free-delivery threshold to decide
 * whether the fee applies. The adapter field only stores a reference for callers.
 */
package com.valrinia.model.chaoshi;

import com.valrinia.adapter.ChaoShiJieSuanShangPinAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChaoShiJieSuanModel {
	private String providerId;// 供应商ID
	private String providerName;// 供应商名称
	private double devlierFee;// 快递费用
	private String remark;// 备注
	private String msg;
	private String freeDelivery;// 免费购买金额
	private boolean succeed = false;
	/**
	 * Sum of price times count over buyCarModels; tongji refreshes it before getPriceCount returns
	 * it.
	 */
	private double priceCount;
	private ChaoShiJieSuanShangPinAdapter adapter;

	private List<ChaoShiBuyCarModel> buyCarModels; // 商品列表

	public double getPriceCount() {
		tongji();
		return priceCount;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public ChaoShiJieSuanShangPinAdapter getJieSuanShangPinAdapter() {
		return adapter;
	}

	public void setJieSuanShangPinAdapter(
			ChaoShiJieSuanShangPinAdapter adapter) {
		this.adapter = adapter;
	}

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

	/**
	 * Charges the stored fee when freeDelivery is empty or not a number. A threshold of 0 waives
	 * the fee. Otherwise the fee is charged only while the total is below the threshold. Example:
	 * threshold "50" with total 48.5 gives the fee, and total 50 gives 0. freeDelivery must be set
	 * first, since equals on null throws.
	 */
	public double getDevlierFee() {
		double fee = 0;
		if (freeDelivery.equals(""))
			fee = devlierFee;
		else {
			try {
				double mfree = Double.parseDouble(freeDelivery);
				if (mfree != 0 && !(getPriceCount() >= mfree))
					fee = devlierFee;
				else
					fee = 0;
			} catch (Exception e) {
				fee = devlierFee;
			}
		}
		return fee;
	}

	public void setDevlierFee(double devlierFee) {
		this.devlierFee = devlierFee;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<ChaoShiBuyCarModel> getBuyCarModels() {
		// Lazily creates an empty list, so tongji and callers never see null.
		if (buyCarModels == null)
			buyCarModels = new ArrayList<ChaoShiBuyCarModel>();
		return buyCarModels;
	}

	public void setBuyCarModels(List<ChaoShiBuyCarModel> buyCarModels) {
		this.buyCarModels = buyCarModels;
		// Recompute at once so priceCount matches the new list.
		tongji();
	}

	private void tongji() {
		priceCount = 0;
		for (int ii = 0; ii < getBuyCarModels().size(); ii++) {
			// Example: items at 3.5 x 2 and 10 x 1 give 17.0.
			priceCount = priceCount + (getBuyCarModels().get(ii).getPrice() * getBuyCarModels().get(ii).getCount());
		}
	}

}
