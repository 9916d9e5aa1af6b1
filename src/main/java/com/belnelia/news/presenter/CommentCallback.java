/*
 * Receives the reply to NewsDetailPresenter.submitComment and passes the returned payload, cast to
 * Comment, to the detail view's addComment.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class CommentCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;

    CommentCallback(NewsDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List result, Object comment) {
        ((NewsDetailView) presenter.view).addComment((Comment) comment);
    }
}
