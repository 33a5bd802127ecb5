/*
 * Base activity that starts a Baidu location client when it is created and hands each fix to its
 * subclasses. Coordinates passed as lat and lng intent extras fill latitude and longitude until a
 * fix arrives. StartLocal builds the client with GPS on and a 10-second request interval, and
 * onResume and onPause start and stop it with the activity. LocationReceiver stores a network or
 * GPS fix and calls OnGetLocationSucceed, or calls OnGetLocationFailed, and it closes the dialog
 * that StartLocal opened.
 */
package com.valrinia.activity.simple;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

/**
 * @ClassName: SimpleLocalActivity
 * @Description: 带定位的SimpleActivity
 */
public abstract class SimpleLocalActivity extends Activity {

    /**
     * Written from the UI thread's callbacks, and read by subclasses after a fix.
     */
    double latitude;
    double longitude;
    String address;
    private GifProgressDialog loadingDialog = null;
    LocationClient locationClient;// 定位服务
    public LocationReceiver locationListener = new LocationReceiver();// 定位监听器
    /**
     * Stays false until the first network or GPS fix.
     */
    boolean locationSucceed = false;

    /**
     * 定位是否成功
     * @return 成功返回true，否则false
     */
    public boolean isGetLocationSucceed() {
        return locationSucceed;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // SDK initialization runs before super.onCreate, so it is done before any subclass code
        // that follows its own super.onCreate call.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // Missing extras give 0, so both fields read 0 until the first fix arrives.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);

        StartLocal();

    }

    protected void onResume() {
        super.onResume();
        // locationClient is null only until StartLocal runs; after that each resume restarts the
        // updates stopped in onPause.
        if (locationClient != null)
            locationClient.start();
    }

    protected void onPause() {
        super.onPause();
        if (locationClient != null)
            locationClient.stop();
    }

    protected void onDestroy() {
        // Closes a dialog still open if the activity is destroyed before any fix arrives.
        HidePress();
        super.onDestroy();
    }

    public void StartLocal() {
        // The dialog stays up until LocationReceiver's first callback calls HidePress.
        ShowPress("正在定位...");
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this.locationListener);// 注册监听函数;

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
        locationClient.setLocOption(option);
        locationClient.start();
    } // end of Initiate location service

    /***
     * 基于百度地图的定位监听器
     * 
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation loc) {
            // Each callback closes the dialog whatever its result; later callbacks find the
            // reference already null.
            HidePress();
            // Only network-based and GPS fixes count as success. Any other type goes to
            // OnGetLocationFailed. Once locationSucceed is true, a later failure does not clear
            // it.
            if (null != loc
                    && (loc.getLocType() == BDLocation.TypeNetWorkLocation
                    || loc.getLocType() == BDLocation.TypeGpsLocation)) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
                address = loc.getAddrStr();
                locationSucceed = true;
                // Receives longitude first and then latitude, the reverse of the order of the
                // fields above.
                OnGetLocationSucceed(longitude,latitude,address);
                AppHelper.MakeToast(SimpleLocalActivity.this,"获取到定位："
                        + latitude + "\n" + longitude + "地址：" + loc.getAddrStr());
            } else {
                // 定位失败
                OnGetLocationFailed();
            }

        }

        public void onReceivePoi(BDLocation loc) {

        }
    }

    /**
     * 定位成功时回调监听器
     */
    public abstract void OnGetLocationSucceed(double lng,double lat,String address);

    /**
     * 定位失败时回调监听器
     */
    public abstract void OnGetLocationFailed();
    

    /**
     * 显示加载旋转框
     * 
     * @param content
     */
    public void ShowPress(String content) {
        loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
    }

    /**
     * 隐藏旋转框
     */
    public void HidePress() {
        // Clearing the reference makes repeated HidePress calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
