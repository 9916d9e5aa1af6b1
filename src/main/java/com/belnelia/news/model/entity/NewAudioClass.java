/*
 * Paging result with current, size and total counts, two flags, orders, and records as
 * NewVideoEntity items.
 */
package com.belnelia.news.model.entity;

import java.util.List;

public class NewAudioClass {
    public int current;
    public int size;
    public int total;
    public boolean optimizeCountSql;
    public boolean isSearchCount;
    public List<String> orders;
    public List<NewVideoEntity> records;
}
