package com.valrinia.dto;

import java.io.Serializable;

/**
 * 用户信息（地址选择、简历、招聘使用）。
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;
	private String password;
	private String realName;
	private String sex;
	private String age;
	private String edcationLevery;
	private String phone;
	private String QQ;
	private String address1;
	private String address2;
	private String avatar;

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEdcationLevery() {
		return edcationLevery;
	}

	public void setEdcationLevery(String edcationLevery) {
		this.edcationLevery = edcationLevery;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
