/*
 * Requests repeated location fixes and copies each usable result into the app's stored settings.
 * The constructor configures the client, registers this object as its listener and starts it
 * immediately, so Start only matters after Stop. RequestLocation asks for a fix only while the
 * client is running.
 */
package com.valrinia.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrinia.util.ComendTools;

/**
 * 执行定位功能，并返回位置信息
 */
public class LbsServer implements BDLocationListener {

    LocationClient mloLocationClient;
    LocationClientOption option;
    Context context;

    public LbsServer(Context context) {
        this.context = context;
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(2);
        // Besides this interval of 10 * 60 * 1000 = 600000 ms (ten minutes), the options allow
        // GPS, use bd09ll coordinates, ask for the full address, and request up to 5 points of
        // interest within 1000 m.
        option.setScanSpan(10 * 60 * 1000);
        option.setAddrType("all");
        option.setPoiNumber(5);
        option.setPoiDistance(1000.0f);
        option.setPoiExtraInfo(true);

        mloLocationClient = new LocationClient(context);
        mloLocationClient.setLocOption(option);
        mloLocationClient.registerLocationListener(this);
        mloLocationClient.start();
    }

    public void onReceiveLocation(BDLocation ls) {
        int locType = ls.getLocType();
        // Only results of type 161 (network) and 61 (GPS) are written to preferences; every other
        // type is dropped.
        if (locType == 161 || locType == 61) {
            String address = "获取到位置信息:" + ls.getAddrStr() + "  纬度：" + ls.getLatitude()
                    + "经度：" + ls.getLongitude();
            // 经度
            ComendTools.setJingdu(ls.getLongitude() + "", context);
            // 纬度
            ComendTools.setWeidu(ls.getLatitude() + "", context);
            // 地址
            ComendTools.SetAddress(ls.getAddrStr(), context);
            // City and district are concatenated with no separator between them.
            ComendTools.SetproviceCity(ls.getCity() + ls.getDistrict(), context);
            System.out.println(address);
        }
    }

    public void onReceivePoi(BDLocation arg0) {
        int i = 5;
        System.out.println(i);
    }

    /**
     * Returns early if the client is already running, so a repeated call does nothing more.
     */
    public void Start() {
        if (mloLocationClient != null) {
            if (mloLocationClient.isStarted()) {
                return;
            }
            mloLocationClient.start();

        }
    }

    public void RequestLocation() {
        if (mloLocationClient != null) {
            if (mloLocationClient.isStarted()) {
                mloLocationClient.requestLocation();
            }
        }
    }

    /**
     * Returns early if the client is already stopped, so a repeated call does nothing more.
     */
    public void Stop() {
        if (mloLocationClient != null) {
            if (mloLocationClient.isStarted() == false) {
                return;
            }
            mloLocationClient.stop();

        }
    }

}
