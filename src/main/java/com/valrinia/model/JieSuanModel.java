package com.valrinia.model;

import com.valrinia.adapter.JieSuanShangPinAdapter;
import java.util.ArrayList;
import java.util.List;
import unnamed.BuyCarModel;

/**
 * 结算页中一个商家的商品、运费与留言。
 */
public class JieSuanModel {

	private String providerName;
	private double devlierFee;
	private String remark;
	private List<BuyCarModel> buyCarModels = new ArrayList<BuyCarModel>();
	private JieSuanShangPinAdapter jieSuanShangPinAdapter;

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public double getDevlierFee() {
		return devlierFee;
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

	public List<BuyCarModel> getBuyCarModels() {
		return buyCarModels;
	}

	public JieSuanShangPinAdapter getJieSuanShangPinAdapter() {
		return jieSuanShangPinAdapter;
	}

	public void setJieSuanShangPinAdapter(JieSuanShangPinAdapter jieSuanShangPinAdapter) {
		this.jieSuanShangPinAdapter = jieSuanShangPinAdapter;
	}

}
