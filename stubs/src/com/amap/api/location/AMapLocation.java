/*
 * Stand-in for the AMap location SDK (com.amap.api.location): one location result; see
 * AMapLocationClient for where it comes from.
 */
package com.amap.api.location;

public class AMapLocation {
    private final String city;
    private final String province;
    private final int errorCode;

    AMapLocation(String city, String province, int errorCode) {
        this.city = city;
        this.province = province;
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /**
     * 0 on success.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
