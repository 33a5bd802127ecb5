package com.valrinia.dto;

/**
 * 招聘信息。
 */
public class Recurit {
	private String id;
	private String companyName;
	private String companyIntroduce;
	private String workePosition;
	private String workeAddress;
	private String workeRequest;
	private String treatment;
	private String telephone;
	private String createTime;

	public Recurit() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyIntroduce() {
		return companyIntroduce;
	}

	public void setCompanyIntroduce(String companyIntroduce) {
		this.companyIntroduce = companyIntroduce;
	}

	public String getWorkePosition() {
		return workePosition;
	}

	public void setWorkePosition(String workePosition) {
		this.workePosition = workePosition;
	}

	public String getWorkeAddress() {
		return workeAddress;
	}

	public void setWorkeAddress(String workeAddress) {
		this.workeAddress = workeAddress;
	}

	public String getWorkeRequest() {
		return workeRequest;
	}

	public void setWorkeRequest(String workeRequest) {
		this.workeRequest = workeRequest;
	}

	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
