package com.valrinia.model;

/**
 * 取消订单的原因。
 */
public class ReasonModel {

	private String reasonId;
	private String reason;

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
