/*
 * Plain data holder for an item's title, count, type and timestamp, built empty and filled through
 * setters. It does no validation, so unset fields stay null or zero.
 */
package com.belnelia.news.tab;

public class ItemInfo {
    private String title;
    private int count;
    private int type;
    private long timestamp;

    public ItemInfo() {
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public int getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
