package com.valrinia.model;

/**
 * 可选的支付方式（选择页，带选中状态）。
 */
public class PaymentOption {

	private String paymentWay;
	private String paymentName;
	private boolean select;

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
