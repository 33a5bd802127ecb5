/*
 * Keeps a process-wide shopping cart and a separate order list in static fields, plus a search
 * history stored in shared preferences. Both list getters sort their list with
 * ComparatorChaoShiBuyCarModel. They then flag the first item of each provider group (showShop or
 * orderShowShop), which relies on the comparator placing equal provider ids next to each other.
 * Each cart add or remove reports the new entry count to buyCarChangeListener. The history is one
 * string of keys, each followed by the separator -9s-, with the newest first.
 */
package com.valrinia.model.chaoshi;

import android.content.Context;

import com.valrinia.tools.ComparatorChaoShiBuyCarModel;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.util.ComendTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChaoShiTools {
	/**
	 * Created lazily by getBuyCarModels and shared by every caller in the process.
	 */
	private static List<ChaoShiBuyCarModel> buyCarModels;
	private static List<ChaoShiBuyCarModel> orderBuyCarModels;
	public static List<CangKuModel> cangKuModels;

	/**
	 * Called with the cart's entry count after each add or remove; may be null.
	 */
	public static OnDeleteListener buyCarChangeListener;

	// 根据供应商ID排序
	public static List<ChaoShiBuyCarModel> getBuyCarModels() {
		if (buyCarModels == null)
			buyCarModels = new ArrayList<ChaoShiBuyCarModel>();
		// 排序
		ComparatorChaoShiBuyCarModel comparatorBuyCarModel = new ComparatorChaoShiBuyCarModel();
		// The list is re-sorted on every call, so an index taken from an earlier call may refer to
		// another item afterwards.
		Collections.sort(buyCarModels, comparatorBuyCarModel);
		// 检查店铺
		String providerId = "temp";
		for (int i = 0; i < buyCarModels.size(); i++) {
			if (!buyCarModels.get(i).getProviderId().equals(providerId)) {
				buyCarModels.get(i).setShowShop(true);
				providerId = buyCarModels.get(i).getProviderId();
			} else
				buyCarModels.get(i).setShowShop(false);
		}
		return buyCarModels;
	}

	// 增加到购物车
	public static void AddBuyCarModel(ChaoShiBuyCarModel buyCarModel) {
		boolean exit = false;// 存在该产品
		// A match raises the stored count by exactly one and ignores the passed model's own count.
		// The loop does not stop at a match, so duplicate entries of one product are each raised.
		// A new product is appended with the count it carries.
		for (int i = 0; i < getBuyCarModels().size(); i++) {
			if ((getBuyCarModels().get(i).getProductId())
					.equals(buyCarModel.getProductId())) {
				getBuyCarModels().get(i)
						.setCount(getBuyCarModels().get(i).getCount() + 1);
				exit = true;
			}
		}

		if (!exit)
			getBuyCarModels().add(buyCarModel);

		// The listener gets the number of entries, not the sum of their counts.
		if (buyCarChangeListener != null)
			buyCarChangeListener.OnDelete(getBuyCarModels().size());
	}

	// 从购物车中删除某个产品
	public static void RemoveFromBuyCar(ChaoShiShangPinModel ShangPinModel) {
		// Removes only the first entry with the product's id; if none matches, nothing is removed
		// but the listener is still notified.
		for (int i = 0; i < getBuyCarModels().size(); i++) {
			if (getBuyCarModels().get(i).getProductId()
					.equals(ShangPinModel.getId())) {
				getBuyCarModels().remove(i);
				break;
			}
		}
		// 购物车改变监听
		if (buyCarChangeListener != null)
			buyCarChangeListener.OnDelete(getBuyCarModels().size());
	}

	// 根据供应商ID排序
	public static List<ChaoShiBuyCarModel> getOrderBuyCarModels() {
		// Same sort and flag pass as getBuyCarModels, but on the separate order list and setting
		// orderShowShop instead of showShop.
		if (orderBuyCarModels == null)
			orderBuyCarModels = new ArrayList<ChaoShiBuyCarModel>();
		// 排序
		ComparatorChaoShiBuyCarModel comparatorBuyCarModel = new ComparatorChaoShiBuyCarModel();
		Collections.sort(orderBuyCarModels, comparatorBuyCarModel);
		// 检查店铺
		String providerId = "temp";
		for (int i = 0; i < orderBuyCarModels.size(); i++) {
			if (!orderBuyCarModels.get(i).getProviderId().equals(providerId)) {
				orderBuyCarModels.get(i).setOrderShowShop(true);
				providerId = orderBuyCarModels.get(i).getProviderId();
			} else
				orderBuyCarModels.get(i).setOrderShowShop(false);
		}
		return orderBuyCarModels;
	}

	// 把商品转化为可以购买商品
	public static ChaoShiBuyCarModel toBuyCarModel(
			ChaoShiShangPinModel ShangPinModel, String ShopName,
			double DeliveryFee, String FreeDelivery, int count) {
		// Builds a new, selected cart entry priced at the product's discounted price; both shop
		// flags start false until a list getter sets them.
		ChaoShiBuyCarModel buyCarModel = new ChaoShiBuyCarModel();
		buyCarModel.setCount(count);
		buyCarModel.setImageUrl(ShangPinModel.getImageUrl());
		buyCarModel.setOrderShowShop(false);
		buyCarModel.setPrice(ShangPinModel.getDisPrice());
		buyCarModel.setProductId(ShangPinModel.getId());
		buyCarModel.setProviderId(ShangPinModel.getShopId());
		buyCarModel.setProviderName(ShopName);
		buyCarModel.setSelect(true);
		buyCarModel.setShowShop(false);
		buyCarModel.setTitle(ShangPinModel.getTitle());
		buyCarModel.setDeliveryFee(DeliveryFee);
		buyCarModel.setFreeDelivery(FreeDelivery);
		return buyCarModel;
	}

	// 设置搜索记录
	public static void SetRecord(String key, Context context) {
		String recordStr = "";
		recordStr = ComendTools.GetSharedPreferences(context, "sousuojilu");
		// A leading separator lets even the first entry match separator+key+separator. The loop
		// repeats because replace skips matches that overlap one just replaced. Example: stored
		// "b-9s-a-9s-" with key a becomes "-9s-b-9s-", then "b-9s-", and finally "a-9s-b-9s-".
		String padded = "-9s-" + recordStr;
		while (padded.indexOf("-9s-" + key + "-9s-") != -1)
			padded = padded.replace("-9s-" + key + "-9s-", "-9s-");
		// Drops the four-character leading separator again.
		recordStr = padded.substring(4);

		// Prepending puts the newest search first, and the stored string always ends with a
		// separator.
		recordStr = key + "-9s-" + recordStr;
		ComendTools.SetSharedPreferences(context, "sousuojilu", recordStr);
	}

	// 获取搜索记录
	public static String[] GetRecord(Context context) {
		String recordStr;
		recordStr = ComendTools.GetSharedPreferences(context, "sousuojilu");
		// An empty store gives null rather than an empty array; split drops the trailing empty
		// piece after the final separator.
		if (recordStr.equals(""))
			return null;
		else
			return recordStr.split("-9s-");
	}

	// 清空搜索记录
	public static void ClearRecord(Context context) {
		// Stores an empty string, which GetRecord turns into null.
		ComendTools.SetSharedPreferences(context, "sousuojilu", "");
	}

	/**
	 * Sums price times count of cart entries whose provider id equals shopID. It reads the field
	 * directly, without the lazy creation or sorting of getBuyCarModels, so the cart must have
	 * been created first.
	 */
	public static double getShopCount(String shopID) {
		double count = 0;
		for (int ii = 0; ii < buyCarModels.size(); ii++) {
			if (buyCarModels.get(ii).getProviderId().equals(shopID)) {
				count += buyCarModels.get(ii).getPrice()
						* buyCarModels.get(ii).getCount();
			}
		}
		return count;
	}

}
