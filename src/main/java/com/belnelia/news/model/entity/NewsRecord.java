/*
 * Cached news page stored through LitePal, where each record holds JSON text under a channel code
 * and page number and is stamped with a time. LitePal needs the no-argument constructor to build
 * instances when reading rows. The four-argument constructor fills every field at once.
 */
package com.belnelia.news.model.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 本地缓存新闻
 */
public class NewsRecord extends LitePalSupport {
    private String channelCode;
    private int page;
    /**
     * Raw JSON kept as a string; nothing here parses it.
     */
    private String json;
    /**
     * Time value supplied by the caller; no unit is fixed here.
     */
    private long time;

    public NewsRecord() {

    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getJson() {
        return json;
    }

    public int getPage() {
        return page;
    }

    public long getTime() {
        return time;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public NewsRecord(String channelCode, int page, String json, long time) {
        this.channelCode = channelCode;
        this.page = page;
        this.json = json;
        this.time = time;
    }
}
