package com.valrinia.model;

import org.json.JSONObject;

/**
 * 应用参数：AppConfig filled from the server reply. HomeWebActivity stores it through
 * AppHelper.write_APP_PARAMETER and keeps it as AppHelper.appParameter.
 */
public class AppParameter extends AppConfig {

	public AppParameter() {
		super();
	}

	/**
	 * Fills every parameter from the result object of /version/init/const. The JSON keys are the
	 * preference keys AppHelper uses; absent text keys become "", absent switches 0, and an absent
	 * SYS_LEAST_PRICE "0" (the same defaults as the stored copy).
	 */
	public void setApp_Parameter(JSONObject json) {
		if (json == null) {
			return;
		}
		setABOUTUS(json.optString("ABOUTUS", ""));
		setAPPHELP(json.optString("APPHELP", ""));
		setAPPHOME(json.optString("APPHOME", ""));
		setAPPVER_ANDROID(json.optString("APPVER_ANDROID", ""));
		setCONTRACT(json.optString("CONTRACT", ""));
		setGOODS_MAXNUM(json.optString("GOODS_MAXNUM", ""));
		setINVITE_SHARE(json.optString("INVITE_SHARE", ""));
		setMARKETHOME(json.optString("MARKETHOME", ""));
		setMARKETID(json.optString("MARKETID", ""));
		setPAY_ALIPAY(json.optString("PAY_ALIPAY", ""));
		setPAY_WXPAY(json.optString("PAY_WXPAY", ""));
		setPIC_HOST(json.optString("PIC_HOST", ""));
		setSYS_LEAST_PRICE(json.optString("SYS_LEAST_PRICE", "0"));
		setTHIRD_PART_REG(json.optString("THIRD_PART_REG", ""));
		setCityConnectionError(json.optString("CityConnectionError", ""));
		setConfirmDelivery(json.optString("ConfirmDelivery", ""));
		setDeleteMsg(json.optString("DeleteMsg", ""));
		setLaterPayment(json.optString("LaterPayment", ""));
		setNetworkConnectionError(json.optString("NetworkConnectionError", ""));
		setNetworkNotAvailable(json.optString("NetworkNotAvailable", ""));
		setNoMoreData(json.optString("NoMoreData", ""));
		setSubmitOrders(json.optString("SubmitOrders", ""));
		setOPEN_ALIPAY(json.optInt("OPEN_ALIPAY", 0));
		setOPEN_WXPAY(json.optInt("OPEN_WXPAY", 0));
	}
}
