/*
 * Carries the values submitted with an order: an analysis id, the buyer's message, delivery way,
 * payment way and coupon id, all as Strings.
 */
package com.valrinia.model;

/**
 * 
 * 
 * 
 *         订单提交信息
 */
public class OrderInfo {
    // 计算检测ID
    String analysisid;
    // 留言信息
    String message;
    // 配送方式
    String deliveryway;
    // 支付方式
    String paymentway;
    /**
     * Null unless it is passed to the five-argument constructor or set through setCouponId.
     */
    String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public OrderInfo() {
		super();
	}

    /**
     * All five arguments are Strings in the order analysisid, message, deliveryway, paymentway,
     * couponId, so the compiler cannot catch a misordered call.
     */
    public OrderInfo(String analysisid, String message, String deliveryway, String paymentway, String couponId) {
        super();
        this.analysisid = analysisid;
        this.message = message;
        this.deliveryway = deliveryway;
        this.paymentway = paymentway;
        this.couponId = couponId;
    }

    public String getAnalysisid() {
		return analysisid;
	}

	public void setAnalysisid(String analysisid) {
		this.analysisid = analysisid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDeliveryway() {
		return deliveryway;
	}

	public void setDeliveryway(String deliveryway) {
		this.deliveryway = deliveryway;
	}

	public String getPaymentway() {
		return paymentway;
	}

	public void setPaymentway(String paymentway) {
		this.paymentway = paymentway;
	}
}
