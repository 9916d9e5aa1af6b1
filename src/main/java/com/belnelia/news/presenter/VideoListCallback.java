/*
 * Receives a page of videos for NewsListPresenter.loadVideos, shows it through showNewVideos and
 * then advances the presenter's page number. Failures and errors get only the base handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.VideoView;

import java.util.List;

class VideoListCallback extends BasePresenter<VideoView>.CommonObserver<NewVideoEntity> {
    final NewsListPresenter presenter;

    VideoListCallback(NewsListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onFailure(ResultResponse response) {
        super.onFailure(response);
    }

    @Override
    protected void onSuccess(List<NewVideoEntity> list, NewVideoEntity data) {
        presenter.view.showNewVideos(list);
        // The page advances only after success, so after a failed load the next loadVideos asks
        // for the same page again.
        presenter.pageNumber += 1;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
