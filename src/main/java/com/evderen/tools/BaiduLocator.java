/*
 * Starts a Baidu location client as soon as the object is built, with network-first priority and a
 * 600000 ms scan span, and registers itself as the listener, so fixes arrive in onReceiveLocation.
 * Each accepted fix is handed to AppHelper's setters together with the context, and also copied
 * into the GeoAddress locationInfo, which the getters read. Start, RequestLocation and Stop act
 * only when the client's started state allows it.
 */
package com.evderen.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocator implements BDLocationListener{

	LocationClient locationClient;
	LocationClientOption clientOption;
	/**
	 * Created at field initialization, so the getters never dereference null, even before the
	 * first fix.
	 */
	com.valrinia.model.GeoAddress locationInfo = new com.valrinia.model.GeoAddress();
	Context context=null;
	
	public BaiduLocator(Context context){
		this.context=context;
		clientOption = new LocationClientOption();
		clientOption.setOpenGps(true);// 打开gps
		clientOption.setCoorType("bd09ll"); // 设置坐标类型
		clientOption.setPriority(LocationClientOption.NetWorkFirst);
		// Scan span is in milliseconds: 600000 ms is 600 s, so a periodic fix is requested every
		// ten minutes.
		clientOption.setScanSpan(600000);
		
		//设置地址信息
		clientOption.setAddrType("all");
		//设置获取周边Poi个数
		clientOption.setPoiNumber(5);
		//设置获取周边Poi距离范围
		clientOption.setPoiDistance(1000);
		//设置需要Poi的类型
		clientOption.setPoiExtraInfo(true);
		
		
		
		 // The option and the listener are attached before start(), so the first request uses
		 // these settings and its result is delivered to this object.
		 locationClient = new LocationClient(context);
		locationClient.setLocOption(clientOption);
		//注册定位回调接口
		locationClient.registerLocationListener(this);
		locationClient.start();
	
	
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		 // Only network-based and GPS fixes are stored. Any other fix type leaves the earlier
		 // values in place.
		 if(location.getLocType()  == BDLocation.TypeNetWorkLocation
				 || location.getLocType() == BDLocation.TypeGpsLocation){
		 // sb only builds a log line that is printed at the end; it is not stored anywhere.
		 StringBuffer sb = new StringBuffer(256);
         sb.append("获取到位置信息:");
         sb.append(location.getAddrStr());
         sb.append("  纬度：");
         sb.append(location.getLatitude());
         sb.append("经度：");
         sb.append(location.getLongitude());
         // Appending "" turns the double into text, e.g. 116.4 becomes "116.4", and AppHelper and
         // locationInfo get the same string.
         com.valrinia.util.AppHelper.setJingdu(location.getLongitude()+"", context);
         locationInfo.setLongitude(location.getLongitude()+"");
         com.valrinia.util.AppHelper.setWeidu(location.getLatitude()+"", context);
         locationInfo.setLatitude(location.getLatitude()+"");
         com.valrinia.util.AppHelper.SetAddress(location.getAddrStr(), context);
         // Concatenating with "" turns a null address into the text "null", while SetAddress above
         // receives the raw value.
         locationInfo.setAddrStr(location.getAddrStr()+"");
         // City and district are joined with no separator, e.g. "A" and "B" give "AB".
         com.valrinia.util.AppHelper.SetproviceCity(location.getCity()+location.getDistrict(), context);
         location.getPoi();
         location.getStreet();
         location.getCoorType();
         location.getFloor();
         location.getStreetNumber();
         
         
         locationInfo.setCity(location.getCity()+"");
         locationInfo.setDistrict(location.getDistrict()+"");
         System.out.println(sb.toString());
		 }
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		StringBuffer sb= new StringBuffer(5);
		sb.append(5);
		System.out.println(sb.toString());	
	}
		
	    //开启定位
		public void Start(){
			 // The constructor has already started the client, so this only has an effect after
			 // Stop; the isStarted check prevents a second start.
			 if (locationClient != null && !locationClient.isStarted()) {
		            locationClient.start();
		        }
		}
		
		//请求坐标定位
		public void RequestLocation(){
			   // Asks for a fix outside the ten-minute cycle, and only while the client is
			   // running; the result arrives later in onReceiveLocation.
			   if (locationClient != null && locationClient.isStarted())
				   locationClient.requestLocation();
		}
		
	//停止坐标定位	
		public void Stop(){
			  if (locationClient != null && locationClient.isStarted())
				  locationClient.stop();
		}
		
		
		/**
		 * The getters return text as stored by onReceiveLocation, and keep the last fix after
		 * Stop.
		 */
		public String getLongitude(){
			return locationInfo.getLongitude();
		}
		public String getLatitude(){
			return locationInfo.getLatitude();
		}
		public String getAddrStr(){
			return locationInfo.getAddrStr();
		}
		public String getCity(){
			return locationInfo.getCity();
		}
		public String getDistrict(){
			return locationInfo.getDistrict();
		}

}
