/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which needs AMap's servers and a
 * device position, neither of which is had here. The position is a setting: the system property
 * "amap.city" holds "city,province", for example -Damap.city=杭州市,浙江省. startLocation reports it
 * to the listener on the main thread (error code 0), again every interval unless once-location is
 * set, until stopLocation. With the property unset or empty it reports error code 12, city and
 * province "".
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String CITY_PROPERTY = "amap.city";
    private static final int ERROR_NO_POSITION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    private static AMapLocation currentLocation() {
        String setting = System.getProperty(CITY_PROPERTY, "").trim();
        if (setting.isEmpty()) {
            return new AMapLocation("", "", ERROR_NO_POSITION);
        }
        String[] parts = setting.split(",", 2);
        return new AMapLocation(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "", 0);
    }
}
