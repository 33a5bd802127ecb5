// Stand-in for the Baidu location SDK (a device: the phone's position): a position fix as
// LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {

	/** GPS 定位成功 */
	public static final int TypeGpsLocation = 61;
	/** 网络定位成功 */
	public static final int TypeNetWorkLocation = 161;
	/** 无法获取有效定位依据，定位失败 */
	public static final int TypeCriteriaException = 62;

	private int locType = TypeCriteriaException;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private String coorType;
	private String addrStr;
	private String city;
	private String district;

	BDLocation() {
	}

	void set(int locType, double latitude, double longitude, float radius, String coorType,
			String addrStr, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.coorType = coorType;
		this.addrStr = addrStr;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度（米） */
	public float getRadius() {
		return radius;
	}

	public String getCoorType() {
		return coorType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	/** 街道：此替身不提供 */
	public String getStreet() {
		return null;
	}

	/** 门牌号：此替身不提供 */
	public String getStreetNumber() {
		return null;
	}

	/** 楼层：此替身不提供 */
	public String getFloor() {
		return null;
	}

	/** 周边POI：此替身不提供 */
	public String getPoi() {
		return null;
	}
}
