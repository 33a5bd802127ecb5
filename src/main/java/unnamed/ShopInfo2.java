/*
 * Holds one shop's details, filled either through setters or from a JSON object. The JSON
 * constructor reads each text field with optString, so a missing key becomes an empty string. It
 * reads the payment and delivery setting lists into int arrays, each in its own try block, so a
 * bad or missing list leaves that array null or partly filled while everything else still loads.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfo2 {

    private String shopId;
    private String name;
    private String address;
    private String tel;
    private String remarks;
    private String lng;
    private String lat;
    private String startTime;
    private String endTime;
    private String deliveryFee;
    private String freeDelivery;
    private String cmtCount;
    
	/**
	 * Null when the JSON had no usable list. Otherwise it has the list's length, and any entries
	 * after a bad element stay 0.
	 */
	private int paySetting[];

	private int deliverySetting[];

    /**
     * Returns the stored array itself, so a caller's writes change this object. The setter
     * likewise keeps the caller's array.
     */
    public int[] getPaySetting() {
		return paySetting;
	}

	public void setPaySetting(int[] paySetting) {
		this.paySetting = paySetting;
	}

	public int[] getDeliverySetting() {
		return deliverySetting;
	}

	public void setDeliverySetting(int[] deliverySetting) {
		this.deliverySetting = deliverySetting;
	}

	public ShopInfo2(JSONObject json) {
		// optString returns an empty string for a missing key, so after this constructor the
		// string fields are not null, though the setters can still set null.
		this.shopId=json.optString("shopId");
		this.name=json.optString("name");
		this.address=json.optString("address");
		this.tel=json.optString("tel");
		this.remarks=json.optString("remarks");
		this.lng=json.optString("lng");
		this.lat=(json.optString("lat"));
		this.startTime=(json.optString("startTime"));
		this.endTime=(json.optString("endTime"));
		this.deliveryFee=json.optString("deliveryFee");
		this.freeDelivery=json.optString("freeDelivery");
		this.cmtCount=json.optString("cmtCount");
		
		// Each array is parsed in its own try block. If an array is absent or not an array,
		// optJSONArray returns null and the length call throws, so that array stays null.
		try {
		JSONArray paysettingArray=json.optJSONArray("paySetting");
		// The length is fixed before the loop. For [1, "x", 3] the result is {1, 0, 0}, because
		// getInt fails on "x".
		paySetting=new int[paysettingArray.length()];
		for(int i = 0 ; i < paysettingArray.length() ; i ++ )
		{
			// getInt throws on a non-numeric element. That abandons the rest of this array.
			paySetting[i]=paysettingArray.getInt(i);
		}
		} catch (Exception e) {
		}
		try {
		
		
		// Parsed independently, so a failure in paySetting does not affect this array.
		JSONArray delieveysettingArray=json.optJSONArray("deliverySetting");
		deliverySetting=new int[delieveysettingArray.length()];
		for(int i = 0 ; i < delieveysettingArray.length() ; i ++ )
		{
			this.deliverySetting[i]=delieveysettingArray.getInt(i);
		}
		} catch (Exception e) {
		}

		
	}
    
	/**
	 * Leaves every field null, and both arrays null, until the setters are called.
	 */
	public ShopInfo2() {
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The accessor names say DeliverFee, while the field and JSON key are deliveryFee.
	 */
	public String getDeliverFee() {
		return deliveryFee;
	}

	public void setDeliverFee(String deliverFee) {
		this.deliveryFee = deliverFee;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	public String getCmtCount() {
		return cmtCount;
	}

	public void setCmtCount(String cmtCount) {
		this.cmtCount = cmtCount;
	}

}
