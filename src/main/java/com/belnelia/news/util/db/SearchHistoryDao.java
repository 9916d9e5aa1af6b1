/*
 * Stores search keys with a timestamp in LitePal's SearchHistroy table, one row per key, and lists
 * them newest first.
 */
package com.belnelia.news.util.db;

import com.belnelia.news.model.entity.SearchHistroy;

import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryDao {
    /**
     * Keeps at most 10 entries: with 10 stored, a new key replaces the one searched longest ago.
     */
    public static void saveSearchHistory(String key, long time) {
        int count=LitePal.where().count(SearchHistroy.class);
        // A key that is already stored never evicts anything, because it is updated in place. With
        // 10 entries, re-searching a stored key keeps 10, and a new key removes the oldest before
        // inserting.
        if(count>=10 && LitePal.where("key = ?", key).count(SearchHistroy.class) == 0){
            SearchHistroy searchHistroy= LitePal.where().order("time").findFirst(SearchHistroy.class);
            searchHistroy.delete();
        }
        SearchHistroy history = new SearchHistroy(key, time);
        // saveOrUpdate matched on key refreshes an existing row's time, which moves it to the
        // front of getSearchHistory.
        history.saveOrUpdate("key = ? ", key);
    }

    /**
     * 获取搜索历史记录
     */
    public static List<SearchHistroy> getSearchHistory() {
        return LitePal.where().order("time desc").find(SearchHistroy.class);
    }
}
