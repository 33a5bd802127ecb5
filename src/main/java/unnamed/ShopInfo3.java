/*
 * Holds one shop's details, filled through setters or read once from a JSON object in the
 * constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo3 {

	private String shopId;
	private String shopName;
	private String address;
	private String tel;
	private String contact;
	private String createDate;
	private String area;
	private String remarks;
	private double distance;
	private double deliveryFee;
	/**
	 * Kept as the string sent in "freeDelivery", with no parsing.
	 */
	private String freeDelivery;

	public double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	public ShopInfo3() {
	}

	/**
	 * A missing string key becomes an empty string through optString, and a missing "distance"
	 * becomes NaN through optDouble. A missing or non-numeric "deliveryFee" makes getDouble throw,
	 * and the catch sets it to 0.
	 */
	public ShopInfo3(JSONObject jsonObject) {
		// The JSON key is "name", not "shopName"; getName and setName read and write this field.
		shopId = jsonObject.optString("shopId");
		shopName = jsonObject.optString("name");
		address = jsonObject.optString("address");
		// The "tel" value is exposed through getContactPhone and setContactPhone.
		tel = jsonObject.optString("tel");
		contact = jsonObject.optString("contact");
		createDate = jsonObject.optString("createDate");
		area = jsonObject.optString("area");
		remarks = jsonObject.optString("remarks");
		distance = jsonObject.optDouble("distance");
		try {
			deliveryFee = jsonObject.getDouble("deliveryFee");
		} catch (JSONException e) {
			deliveryFee = 0;
		}
		freeDelivery = jsonObject.optString("freeDelivery");
	}

	/**
	 * Returns the value read from the "shopId" key.
	 */
	public String getId() {
		return shopId;
	}

	public void setId(String id) {
		this.shopId = id;
	}

	public String getName() {
		return shopName;
	}

	public void setName(String name) {
		this.shopName = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactPhone() {
		return tel;
	}

	public void setContactPhone(String contactPhone) {
		this.tel = contactPhone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
