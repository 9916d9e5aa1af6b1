package com.belnelia.news.model.entity;

import com.valnovia.library.recyclerviewadapter.base.MultiItemEntity;

import java.io.Serializable;

/**
 * A news channel (tab). itemType is the row type of the channel editor: 1 and 2 section headers,
 * 3 a selected channel, 4 an unselected one.
 */
public class Channel implements Serializable, MultiItemEntity {
    public String title;
    public String channelCode;
    public String localCode;
    public int itemType;

    public Channel() {
    }

    public Channel(String title, String channelCode) {
        this.title = title;
        this.channelCode = channelCode;
    }

    public Channel(String title, String channelCode, String localCode) {
        this(title, channelCode);
        this.localCode = localCode;
    }

    public Channel(int itemType, String title, String channelCode) {
        this(title, channelCode);
        this.itemType = itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
