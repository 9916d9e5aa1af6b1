/*
 * Receives search results for SearchPresenter and shows them on the search view. A failed reply or
 * an error calls clearSearchHistory instead.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.view.SearchView;

import java.util.List;

class SearchNewsCallback extends BasePresenter<SearchView>.CommonObserver<News> {
    final SearchPresenter presenter;

    SearchNewsCallback(SearchPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onFailure(ResultResponse response) {
        // This override does not run the base failure handling, whereas onError runs the base
        // handling before clearing.
        presenter.view.clearSearchHistory();
    }

    @Override
    protected void onSuccess(List<News> list, News data) {
        presenter.view.showSearchResults(list);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.view.clearSearchHistory();
    }
}
