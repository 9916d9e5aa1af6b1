/*
 * Completes a favorite toggle started by NewsDetailPresenter.toggleFavorite.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.NewsDetailView;

import java.util.List;

class FavoriteCallback extends BasePresenter.CommonObserver {
    final NewsDetailPresenter presenter;
    /**
     * The state that was requested. Because the reply payload is ignored, success sets the view to
     * this value.
     */
    private boolean favorite;

    FavoriteCallback(NewsDetailPresenter presenter, boolean favorite) {
        presenter.super();
        this.presenter = presenter;
        this.favorite = favorite;
    }

    @Override
    protected void onSuccess(List result, Object data) {
        ((NewsDetailView) presenter.view).setFavorite(favorite);
    }
}
