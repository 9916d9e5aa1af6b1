/*
 * Keeps one AMap location client for the app. It is created on the first start with continuous
 * high-accuracy options, restarted with a new listener on later starts, and destroyed by
 * stopLocation so the next start builds it again.
 */
package com.belnelia.news.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * @Describe 定位辅助类，单例模式
 */
public class LocationHelper {

    private Context context;

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    private static LocationHelper instance;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the first context passed is kept, and contexts passed later are ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void startLocation(AMapLocationListener mLocationListener) {
        // Returns silently without the coarse-location permission, so the listener never hears
        // anything.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //初始化定位
        if (locationClient == null) {
            // Uses the application context, which lives as long as the app, rather than the
            // caller's context.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            //初始化AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(locationMode);

            //设置是否返回地址信息
            locationOption.setNeedAddress(true);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);
            //设置GPS优先
            locationOption.setGpsFirst(true);
            // These two settings keep the client reporting every interval instead of stopping
            // after one fix.
            locationOption.setOnceLocation(false);
            locationOption.setOnceLocationLatest(false);
            locationOption.setHttpTimeOut(30000);
            //设置http请求协议
            locationOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

            //设置是否使用传感器
            locationOption.setSensorEnable(false);
            //设置是否开启wifi扫描
            locationOption.setWifiScan(false);
            //关闭定位缓存机制
            locationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);

        } else {
            // On a reused client, stopping first lets the new listener and startLocation take over
            // cleanly with the existing options.
            locationClient.stopLocation();
        }
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        //启动定位
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy releases the client, and setting the field to null makes the next
            // startLocation rebuild it with fresh options.
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
