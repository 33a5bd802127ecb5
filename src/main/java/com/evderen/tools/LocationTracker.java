/*
 * Data flows from the Baidu client into the inner LocationReceiver, which writes the outer fields
 * through the public setters and hands the same values to AppHelper with the stored context. The
 * constructor registers the receiver before it sets options and starts the client, so the first
 * fix already reaches it. Once the receiver has stopped the client, nothing here starts it again,
 * so a fresh reading needs a new LocationTracker.
 */
package com.evderen.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * Keeps network fixes the same way as BaiduLocator, but polls every 10 seconds until the first
 * network or GPS fix, then stops, and holds results in plain fields, which stay null until that
 * fix arrives.
 */
public class LocationTracker {
	/**
	 * Public and created at field initialization, so it exists before the constructor registers
	 * it.
	 */
	public LocationReceiver listener = new LocationReceiver();
	LocationClient locationClient;
	Context context;
	BitmapDescriptor icon;
	boolean enabled = true;
	String longitude;
	String latitude;
	String addrStr;
	String city;
	String district;
	public LocationTracker(Context context) {
		this.context = context;
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 10*1000 ms gives the ten-second polling interval.
		option.setScanSpan(10*1000);
		option.setAddrType("all");
		
		locationClient.setLocOption(option);
		locationClient.start();
	
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Fixes other than network and GPS ones are dropped, and the previous values stay.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("获取到位置信息:");
				sb.append(location.getAddrStr());
				sb.append("  纬度：");
				sb.append(location.getLatitude());
				sb.append("经度：");
				sb.append(location.getLongitude());
				com.valrinia.util.AppHelper.setJingdu(location.getLongitude() + "", context);
				// String.valueOf of a double gives the same text as appending ""; for the address,
				// city and district, a null value becomes the text "null".
				setLongitude(String.valueOf(location.getLongitude()));
				com.valrinia.util.AppHelper.setWeidu(location.getLatitude() + "", context);
				setLatitude(String.valueOf(location.getLatitude()));
				com.valrinia.util.AppHelper.SetAddress(location.getAddrStr(), context);
				setAddrStr(String.valueOf(location.getAddrStr()));
				com.valrinia.util.AppHelper.SetproviceCity(location.getCity()
						+ location.getDistrict(), context);
				setCity(String.valueOf(location.getCity()));
				setDistrict(String.valueOf(location.getDistrict()));
				System.out.println(sb.toString());
				// 已取得位置，停止定位并注销监听
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			}
		}
		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
	}
	
	public String getLongitude() {
		return longitude;
	}

	/**
	 * The setters are public, so outside code can overwrite the values the receiver stored.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	

}
