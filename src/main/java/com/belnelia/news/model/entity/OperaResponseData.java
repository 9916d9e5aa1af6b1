/*
 * Paging counters plus a list of OperaListItem entries.
 */
package com.belnelia.news.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperaResponseData {
    public int total;
    public int size;
    public int current;
    public boolean optimizeCountSql;
    public boolean isSearchCount;
    /**
     * Gson reads the JSON key records into operaList, whose Java name differs from the key.
     */
    @SerializedName(value = "records")
    public List<OperaListItem> operaList;
}
