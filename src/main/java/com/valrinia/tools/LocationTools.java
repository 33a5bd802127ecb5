/*
 * Fetches one location fix through a client and stores its coordinates, its address and its city
 * and district in the app's settings through ComendTools. Unlike LbsServer, it offers no public
 * controls: the constructor starts the client and the nested listener shuts it down by itself.
 */
package com.valrinia.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.valrinia.util.ComendTools;

public class LocationTools {

	Context context;
	
	
	/**
	 * Starts on construction and tries every 10000 ms until the first network or GPS fix, then
	 * stops.
	 */
	public LocationTools(Context context) {
		super();
		this.context = context;
		mLocClient = new LocationClient(context
				);
		// myListener is already set here because field initializers run before the rest of the
		// constructor body, even though the field is declared further down.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		option.setScanSpan(10000);
		option.setAddrType("all");//返回地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();

	}


	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;// 是否首次定位


	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			int locType = location.getLocType();
			String address;
			// Only type 161 (network) and 61 (GPS) results are stored, as in LbsServer.
			if(locType == 161 || locType == 61)
			{
				 address = "获取到位置信息:" + location.getAddrStr()+"  纬度："+location.getLatitude()+"经度："+location.getLongitude();
				 //经度  
				 ComendTools.setJingdu(location.getLongitude()+"", context);
				 //纬度
				 ComendTools.setWeidu(location.getLatitude()+"", context);
				 //地址
				 ComendTools.SetAddress(location.getAddrStr(),context);
				 ComendTools.SetproviceCity(location.getCity()+location.getDistrict(), context);
			    System.out.println(address);
			    // 已取得位置，停止定位并注销监听
			    mLocClient.unRegisterLocationListener(this);
			    mLocClient.stop();
			}
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}


}
