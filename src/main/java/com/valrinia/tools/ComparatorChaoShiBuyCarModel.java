/*
 * Sorts supermarket cart models by provider ID, so a sorted list keeps each provider's items next
 * to each other.
 */
package com.valrinia.tools;

import com.valrinia.model.chaoshi.ChaoShiBuyCarModel;

import java.util.Comparator;

/**
 * 按供应商ID排序超市购物车对象
 */
public class ComparatorChaoShiBuyCarModel implements Comparator<ChaoShiBuyCarModel> {
	@Override
	public int compare(ChaoShiBuyCarModel arg0, ChaoShiBuyCarModel arg1) {
		return arg0.getProviderId().compareTo(arg1.getProviderId());
	}
}
