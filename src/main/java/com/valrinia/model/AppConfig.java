package com.valrinia.model;

/**
 * 服务器下发的应用参数（/version/init/const）。
 * AppHelper saves it in the "app_parameter" preferences and reads it back; OPEN_ALIPAY and OPEN_WXPAY
 * are ints (1 = that payment is offered), every other value is text.
 */
public class AppConfig {

	private String ABOUTUS;
	private String APPHELP;
	private String APPHOME;
	private String APPVER_ANDROID;
	private String CONTRACT;
	private String GOODS_MAXNUM;
	private String INVITE_SHARE;
	private String MARKETHOME;
	private String MARKETID;
	private String PAY_ALIPAY;
	private String PAY_WXPAY;
	private String PIC_HOST;
	private String SYS_LEAST_PRICE;
	private String THIRD_PART_REG;
	private String cityConnectionError;
	private String confirmDelivery;
	private String deleteMsg;
	private String laterPayment;
	private String networkConnectionError;
	private String networkNotAvailable;
	private String noMoreData;
	private String submitOrders;
	private int OPEN_ALIPAY;
	private int OPEN_WXPAY;

	public AppConfig() {
		super();
	}

	public String getABOUTUS() {
		return ABOUTUS;
	}

	public void setABOUTUS(String ABOUTUS) {
		this.ABOUTUS = ABOUTUS;
	}

	public String getAPPHELP() {
		return APPHELP;
	}

	public void setAPPHELP(String APPHELP) {
		this.APPHELP = APPHELP;
	}

	public String getAPPHOME() {
		return APPHOME;
	}

	public void setAPPHOME(String APPHOME) {
		this.APPHOME = APPHOME;
	}

	public String getAPPVER_ANDROID() {
		return APPVER_ANDROID;
	}

	public void setAPPVER_ANDROID(String APPVER_ANDROID) {
		this.APPVER_ANDROID = APPVER_ANDROID;
	}

	public String getCONTRACT() {
		return CONTRACT;
	}

	public void setCONTRACT(String CONTRACT) {
		this.CONTRACT = CONTRACT;
	}

	public String getGOODS_MAXNUM() {
		return GOODS_MAXNUM;
	}

	public void setGOODS_MAXNUM(String GOODS_MAXNUM) {
		this.GOODS_MAXNUM = GOODS_MAXNUM;
	}

	public String getINVITE_SHARE() {
		return INVITE_SHARE;
	}

	public void setINVITE_SHARE(String INVITE_SHARE) {
		this.INVITE_SHARE = INVITE_SHARE;
	}

	public String getMARKETHOME() {
		return MARKETHOME;
	}

	public void setMARKETHOME(String MARKETHOME) {
		this.MARKETHOME = MARKETHOME;
	}

	public String getMARKETID() {
		return MARKETID;
	}

	public void setMARKETID(String MARKETID) {
		this.MARKETID = MARKETID;
	}

	public String getPAY_ALIPAY() {
		return PAY_ALIPAY;
	}

	public void setPAY_ALIPAY(String PAY_ALIPAY) {
		this.PAY_ALIPAY = PAY_ALIPAY;
	}

	public String getPAY_WXPAY() {
		return PAY_WXPAY;
	}

	public void setPAY_WXPAY(String PAY_WXPAY) {
		this.PAY_WXPAY = PAY_WXPAY;
	}

	public String getPIC_HOST() {
		return PIC_HOST;
	}

	public void setPIC_HOST(String PIC_HOST) {
		this.PIC_HOST = PIC_HOST;
	}

	public String getSYS_LEAST_PRICE() {
		return SYS_LEAST_PRICE;
	}

	public void setSYS_LEAST_PRICE(String SYS_LEAST_PRICE) {
		this.SYS_LEAST_PRICE = SYS_LEAST_PRICE;
	}

	public String getTHIRD_PART_REG() {
		return THIRD_PART_REG;
	}

	public void setTHIRD_PART_REG(String THIRD_PART_REG) {
		this.THIRD_PART_REG = THIRD_PART_REG;
	}

	public String getCityConnectionError() {
		return cityConnectionError;
	}

	public void setCityConnectionError(String cityConnectionError) {
		this.cityConnectionError = cityConnectionError;
	}

	public String getConfirmDelivery() {
		return confirmDelivery;
	}

	public void setConfirmDelivery(String confirmDelivery) {
		this.confirmDelivery = confirmDelivery;
	}

	public String getDeleteMsg() {
		return deleteMsg;
	}

	public void setDeleteMsg(String deleteMsg) {
		this.deleteMsg = deleteMsg;
	}

	public String getLaterPayment() {
		return laterPayment;
	}

	public void setLaterPayment(String laterPayment) {
		this.laterPayment = laterPayment;
	}

	public String getNetworkConnectionError() {
		return networkConnectionError;
	}

	public void setNetworkConnectionError(String networkConnectionError) {
		this.networkConnectionError = networkConnectionError;
	}

	public String getNetworkNotAvailable() {
		return networkNotAvailable;
	}

	public void setNetworkNotAvailable(String networkNotAvailable) {
		this.networkNotAvailable = networkNotAvailable;
	}

	public String getNoMoreData() {
		return noMoreData;
	}

	public void setNoMoreData(String noMoreData) {
		this.noMoreData = noMoreData;
	}

	public String getSubmitOrders() {
		return submitOrders;
	}

	public void setSubmitOrders(String submitOrders) {
		this.submitOrders = submitOrders;
	}

	public int getOPEN_ALIPAY() {
		return OPEN_ALIPAY;
	}

	public void setOPEN_ALIPAY(int OPEN_ALIPAY) {
		this.OPEN_ALIPAY = OPEN_ALIPAY;
	}

	public int getOPEN_WXPAY() {
		return OPEN_WXPAY;
	}

	public void setOPEN_WXPAY(int OPEN_WXPAY) {
		this.OPEN_WXPAY = OPEN_WXPAY;
	}

}
