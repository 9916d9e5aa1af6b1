/*
 * Public fields only: an item type, a title, an image source and two codes.
 */
package com.belnelia.news.model.entity;

public class AudioClassEntity {
    public int itemType;
    public String title;
    public String imgSrc;
    public String channelCode;
    public String localCode;
}
