package com.belnelia.news.model.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史: one searched key and when it was last searched (a LitePal table, see assets/litepal.xml).
 */
public class SearchHistroy extends LitePalSupport {
    private String key;
    private long time;

    public SearchHistroy() {
    }

    public SearchHistroy(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }
}
