/*
 * One video record: all fields are strings except the integer categoryId, including image, title,
 * link and counts.
 */
package com.belnelia.news.model.entity;

public class NewVideoEntity {
    public String updateDate;
    public String id;
    public String insertDate;
    public String version;
    public String state;
    public String videoType;
    public String isDelete;
    public int categoryId;
    public String image;
    public String clickNum;
    public String title;
    public String linkUrl;
    public String collectNum;


}
