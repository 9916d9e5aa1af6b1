package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class PraiseCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;
    /**
     * Holds the value given at construction, which is the position passed to praiseComment.
     */
    private int count;

    PraiseCallback(NewsDetailPresenter presenter, int count) {
        presenter.super();
        this.presenter = presenter;
        this.count = count;
    }

    /**
     * The response data is unused. The count goes to the view as is.
     */
    @Override
    protected void onSuccess(List result, Object data) {
        ((NewsDetailView) presenter.view).setCommentTotal(count);
    }
}
