/*
 * Handles the reply to NewsListPresenter.loadMoreNews. A successful page goes to the view's
 * showRecommendedNews, while a failed reply or an error runs the base handling and then
 * showLoadError.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.VideoView;

import java.util.List;

class LoadMoreNewsCallback extends BasePresenter<VideoView>.CommonObserver<News> {
    final NewsListPresenter presenter;

    LoadMoreNewsCallback(NewsListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    /**
     * A failed load-more calls showLoadError, the same as a failed refresh.
     */
    @Override
    protected void onFailure(ResultResponse response) {
        super.onFailure(response);
        presenter.view.showLoadError();
    }

    @Override
    protected void onSuccess(List<News> list, News data) {
        // Unlike a refresh, success here saves no refresh time, so the next refresh still starts
        // from the time saved by the last refresh.
        presenter.view.showRecommendedNews(list);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.view.showLoadError();
    }
}
