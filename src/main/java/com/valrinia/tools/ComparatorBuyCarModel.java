/*
 * Orders cart models by provider ID, using that ID's own compareTo ordering.
 */
package com.valrinia.tools;

import unnamed.BuyCarModel;

import java.util.Comparator;

public class ComparatorBuyCarModel implements Comparator<BuyCarModel> {
	@Override
	public int compare(BuyCarModel arg0, BuyCarModel arg1) {
		return arg0.getProviderId().compareTo(arg1.getProviderId());
	}
}
