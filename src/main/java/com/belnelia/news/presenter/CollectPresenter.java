/*
 * Loads pages of collected or history news into the view, and separately loads one opera item by
 * id for the current user. Both news types share a single NewsCallback instance. The user id is
 * read from preferences, with -1 passed as the default, before each opera request.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.NewsListView;

import java.util.List;

public class CollectPresenter extends BasePresenter<NewsListView> {
    public CollectPresenter(NewsListView view) {
        super(view);
    }

    public void loadOperaDetail(String id) {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.getOperaDetail(userId, id), new OperaItemCallback());
    }

    class OperaItemCallback extends CommonObserver<OperaListItem> {

        OperaItemCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<OperaListItem> data, OperaListItem source) {
            view.showOperaListItem(source);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    public void loadRecords(int index, String type) {
        // Any type other than "collected" or "history" sends no request and leaves the view
        // untouched; type must not be null, since equals is called on it.
        CommonObserver observer = listCallback;
        if (type.equals("collected")) {
            subscribe(api.getCollectedNews(index), observer);
        } else if (type.equals("history")) {
            subscribe(api.getHistory(index), observer);
        }
    }

    /**
     * Although it is declared below loadRecords, this field is set during construction, so it is
     * ready before any call.
     */
    CommonObserver listCallback = new NewsCallback();

    class NewsCallback extends CommonObserver<News> {
        NewsCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<News> data, News source) {
            view.showNewsList(data);
        }
    }


}
