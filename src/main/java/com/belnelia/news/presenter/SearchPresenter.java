/*
 * Starts search, hot-search and suggestion requests, each handled by a callback that is given this
 * presenter, and reads search history from the local store. History is read synchronously in
 * loadSearchHistory, not through a subscription.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.SearchHistroy;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.util.db.SearchHistoryDao;
import com.belnelia.news.view.SearchView;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView> {
    public SearchPresenter(SearchView view) {
        super(view);
    }

    public void searchNews(String value) {
        subscribe(api.searchNews(value), new SearchNewsCallback(this));
    }

    public void loadHotSearch() {
        subscribe(api.getHotSearch(), new HotSearchCallback(this));
    }

    public void loadSearchSuggest(String value) {
        subscribe(api.getSearchSuggestions(value), new SearchSuggestCallback(this));
    }

    public void loadSearchHistory() {
        List<SearchHistroy> list = SearchHistoryDao.getSearchHistory();
        // When ListUtils reports the list empty, the method returns before the view is called.
        if (ListUtils.isListEmpty(list)) {
            return;
        }
        view.showSearchHistory(list);
    }
}
