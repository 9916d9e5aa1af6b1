/*
 * Receives hot search keywords for SearchPresenter and passes them to the search view.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.view.SearchView;

import java.util.List;

class HotSearchCallback extends BasePresenter<SearchView>.CommonObserver<String> {
    final SearchPresenter presenter;

    HotSearchCallback(SearchPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<String> list, String data) {
        // An empty reply returns without calling the view, so whatever it already shows stays as
        // is.
        if (ListUtils.isListEmpty(list)) return;

        presenter.view.showHotKeywords(list);
    }
}
