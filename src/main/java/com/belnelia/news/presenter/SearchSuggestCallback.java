/*
 * Receives search suggestions for SearchPresenter and passes them to the search view.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.view.SearchView;

import java.util.List;

class SearchSuggestCallback extends BasePresenter<SearchView>.CommonObserver<String> {
    final SearchPresenter presenter;

    SearchSuggestCallback(SearchPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<String> list, String data) {
        // An empty list is dropped without calling the view, so whatever it shows is left as is.
        if (ListUtils.isListEmpty(list)) return;
        presenter.view.showSearchSuggestions(list);
    }
}
