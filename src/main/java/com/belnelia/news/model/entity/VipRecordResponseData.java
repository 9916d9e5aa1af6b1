/*
 * One record with an integer id and string fields for category, item, user, charging id, expiry
 * and begin and end times.
 */
package com.belnelia.news.model.entity;

public class VipRecordResponseData {
    public int id;
    public String categoryId;
    public String itemName;
    public String userId;
    public String chargingId;
    public String expireTime;
    public String expired;
    public String beginTime;
    public String endTime;
}
