/*
 * Holds a message text and its date as Strings. The two-argument constructor takes them in the
 * order msg, date.
 */
package com.valrinia.model;

public class SimpleMessage {
	String msg;
	String date;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public SimpleMessage(String msg, String date) {
		super();
		this.msg = msg;
		this.date = date;
	}

	public SimpleMessage() {
		super();
	}

}
