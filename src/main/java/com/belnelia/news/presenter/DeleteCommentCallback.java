package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class DeleteCommentCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;
    /**
     * Holds the value given at construction, which is the position passed to deleteComment.
     */
    private int position;

    DeleteCommentCallback(NewsDetailPresenter presenter, int position) {
        presenter.super();
        this.presenter = presenter;
        this.position = position;
    }

    /**
     * The response data is unused. The position goes to the view as is.
     */
    @Override
    protected void onSuccess(List result, Object data) {
        ((NewsDetailView) presenter.view).onCommentDeleted(position);
    }
}
