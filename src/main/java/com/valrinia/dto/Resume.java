/*
 * Plain holder for one resume record: two int fields, text for time, experience, position,
 * comments, title and pay, and a linked User. Each field is read and written through a matching
 * accessor with no checks or conversion.
 */
package com.valrinia.dto;

/**
 * Fields are package-private, so classes in com.valrinia.dto can read and write them without the
 * accessors. user stays null until setUser is called.
 */
public class Resume{
	int id;
	/**
	 * Like id, this defaults to 0 until its setter runs.
	 */
	int unm;
	String createTime;
	String exprence;
	String workePosition;
	
	String comments;
	String title;
	/**
	 * Pay is stored as text, so any number format comes from whoever sets it.
	 */
	String workMoney;
	User  user;
	
	
	public String getWorkePosition() {
		return workePosition;
	}
	public void setWorkePosition(String workePosition) {
		this.workePosition = workePosition;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getWorkMoney() {
		return workMoney;
	}
	public void setWorkMoney(String workMoney) {
		this.workMoney = workMoney;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUnm() {
		return unm;
	}
	public void setUnm(int unm) {
		this.unm = unm;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExprence() {
		return exprence;
	}
	public void setExprence(String exprence) {
		this.exprence = exprence;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
}
