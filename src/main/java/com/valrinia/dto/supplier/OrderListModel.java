package com.valrinia.dto.supplier;

/**
 * 商家订单列表的一行：订单号、下单时间、合计、配送方式和顾客。
 */
public class OrderListModel {
	private String orderId;
	private String createTime;
	private String totalPay;
	private int deliverType;
	private String consumerId;
	private String consumerName;
	private String consumerTel;
	private String providerId;

	public OrderListModel() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(String totalPay) {
		this.totalPay = totalPay;
	}

	public int getDeliverType() {
		return deliverType;
	}

	public void setDeliverType(int deliverType) {
		this.deliverType = deliverType;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getConsumerTel() {
		return consumerTel;
	}

	public void setConsumerTel(String consumerTel) {
		this.consumerTel = consumerTel;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
}
