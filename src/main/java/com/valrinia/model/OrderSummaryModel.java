package com.valrinia.model;

/**
 * 下单结果：订单号、总价、支付方式。
 */
public class OrderSummaryModel {

	private String dingdanhao;
	private String zongjia;
	private String paymentway;

	public OrderSummaryModel(String dingdanhao, String zongjia, String paymentway) {
		super();
		this.dingdanhao = dingdanhao;
		this.zongjia = zongjia;
		this.paymentway = paymentway;
	}

	public String getDingdanhao() {
		return dingdanhao;
	}

	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}

	public String getZongjia() {
		return zongjia;
	}

	public void setZongjia(String zongjia) {
		this.zongjia = zongjia;
	}

	public String getPaymentway() {
		return paymentway;
	}

	public void setPaymentway(String paymentway) {
		this.paymentway = paymentway;
	}

}
