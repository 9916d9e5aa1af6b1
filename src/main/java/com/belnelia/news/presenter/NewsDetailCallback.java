/*
 * Handles the reply to NewsDetailPresenter.loadNewsDetail. Success passes the payload, cast to
 * NewsDetail, to showNewsDetail, and a failed reply or an error clears the view's comments after
 * the base handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class NewsDetailCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;

    NewsDetailCallback(NewsDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onFailure(ResultResponse response) {
        // Base failure handling runs first, then comments are cleared, the same order as in
        // onError.
        super.onFailure(response);
        ((NewsDetailView) presenter.view).clearComments();
    }

    @Override
    protected void onSuccess(List result, Object data) {
        ((NewsDetailView) presenter.view).showNewsDetail((NewsDetail) data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((NewsDetailView) presenter.view).clearComments();
    }
}
