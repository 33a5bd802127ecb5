/*
 * Holds a message text, its date and a xiangqing value, all kept as plain Strings.
 */
package com.valrinia.model;

public class MessageDetail {
	String msg;
	String date;
	String xiangqing;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Arguments go in the order msg, date, xiangqing. All three are Strings, so a swapped call
	 * still compiles.
	 */
	public MessageDetail(String msg, String date, String xiangqing) {
		super();
		this.msg = msg;
		this.date = date;
		this.xiangqing = xiangqing;
	}

	public String getXiangqing() {
		return xiangqing;
	}

	public MessageDetail() {
		super();
	}

	public void setXiangqing(String xiangqing) {
		this.xiangqing = xiangqing;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
