/*
 * Payment order fields read by Gson; package is a Java keyword, so the field packageValue is
 * mapped to that key.
 */
package com.belnelia.news.model.entity;

import com.google.gson.annotations.SerializedName;

public class WxOrder {
    public String appid;
    public String sign;
    /**
     * Value of key: package
     */
    @SerializedName("package")
    public String packageValue;
    /**
     * Boxed Longs stay null when the JSON omits them.
     */
    public Long partnerid;
    public String noncestr;
    public Long timestamp;
    public String prepayid;
}
