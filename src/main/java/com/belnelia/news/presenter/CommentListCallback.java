/*
 * Receives a page of comments requested by NewsDetailPresenter.loadComments and passes the reply
 * payload, cast to CommentResponse, to the detail view. The list argument is not used.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class CommentListCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;

    CommentListCallback(NewsDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List result, Object commentResponse) {
        ((NewsDetailView) presenter.view).showCommentResponse((CommentResponse) commentResponse);
    }
}
