/*
 * Receives the result of SettingsPresenter.cancelAccount and, on success, tells the settings view
 * that the account is cancelled. Errors get only the base observer's handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.SettingsView;

import io.reactivex.disposables.Disposable;

import java.util.List;

class CancelAccountCallback extends BasePresenter<SettingsView>.CommonObserver<String> {
    final SettingsPresenter presenter;

    /**
     * Overrides the base onSubscribe without calling super and passes d to presenter.disposables
     * instead.
     */
    @Override
    public void onSubscribe(Disposable d) {
        presenter.disposables.add(d);
    }

    CancelAccountCallback(SettingsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    protected void onSuccess(List<String> list, String status) {
        // The list and status are ignored, so any success notifies the view whatever its payload.
        presenter.view.onAccountCancelled();
    }

    @Override
    public void onComplete() {

    }
}
