package com.valrinia.model;

/**
 * 支付方式（结算页）。
 */
public class PaymentMethod {

	private String paymentWay;
	private String paymentName;

	public PaymentMethod() {
		super();
	}

	public PaymentMethod(String paymentName, String paymentWay) {
		super();
		this.paymentWay = paymentWay;
		this.paymentName = paymentName;
	}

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

}
