/*
 * Bean for one message list entry: name, text, image, date and unread count.
 */
package com.valrinia.model;

/**
 * 
 * 
 * 
 *         消息
 */
public class MessageItem {
	// 消息名称
	String name;
	// 消息内容
	String msg;
	// 未读消息数量
	int num;
	// 消息图片
	int img;
	// 消息时间
	String date;

	public MessageItem() {
		super();
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Argument order is name, msg, img, date, num, with num last although it is declared third.
	 * img and num are both int, so swapping them compiles without error.
	 */
	public MessageItem(String name, String msg, int img, String date, int num) {
		super();
		this.name = name;
		this.msg = msg;
		this.img = img;
		this.date = date;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
