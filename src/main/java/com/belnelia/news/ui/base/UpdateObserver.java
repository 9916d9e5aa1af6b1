/*
 * Handles the result of checkUpdate: the single payload is cast to UpdateApp, and when its update
 * flag is set the view is asked to show the update. Its onSubscribe only registers with the
 * presenter's disposables and skips the loading dialog.
 */
package com.belnelia.news.ui.base;

import com.belnelia.news.model.entity.UpdateApp;

import io.reactivex.disposables.Disposable;

import java.util.List;

class UpdateObserver extends BasePresenter.CommonObserver {
    final BasePresenter presenter;

    UpdateObserver(BasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.disposables.add(d);
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onSuccess(List datas, Object data) {
        UpdateApp app = (UpdateApp) data;
        if (app.isIfupdate())
            presenter.view.showUpdate(app.getAppurl());
    }
}
