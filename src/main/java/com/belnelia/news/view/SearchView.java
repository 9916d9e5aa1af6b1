/*
 * Screen contract for search: presenters push hot keywords, result news, suggestion strings and
 * saved history entries, and can tell the screen to clear its history list.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.SearchHistroy;

import java.util.List;

public interface SearchView extends BaseView{
    //显示热门关键字
    void showHotKeywords(List<String> hotKeywords);

    //显示搜索结果
    void showSearchResults(List<News> results);

    /*清空搜索记录*/
    void clearSearchHistory();

    /*显示搜索历史列表*/
    void showSearchHistory(List<SearchHistroy> searchHistoryList);

    /*显示搜索建议列表*/
    void showSearchSuggestions(List<String> data);
}
