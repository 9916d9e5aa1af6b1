/*
 * Completes NewsListPresenter.refreshNews. On success it records the current time as the channel's
 * last refresh and shows the new items. A failed reply or an error shows the load error after the
 * base handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.VideoView;

import java.util.List;

class RefreshNewsCallback extends BasePresenter<VideoView>.CommonObserver<News> {
    final NewsListPresenter presenter;

    RefreshNewsCallback(NewsListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onFailure(ResultResponse response) {
        super.onFailure(response);
        presenter.view.showLoadError();
    }

    @Override
    protected void onSuccess(List<News> list, News data) {
        // The time is taken when the reply arrives, not when the request was made. It is saved
        // under presenter.channelId, which refreshNews sets before subscribing.
        presenter.lastRefreshTime = presenter.currentTimeSeconds();
        PreferenceUtils.putLong(presenter.channelId, presenter.lastRefreshTime);
        presenter.view.showRefreshedNews(list);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.view.showLoadError();
    }
}
