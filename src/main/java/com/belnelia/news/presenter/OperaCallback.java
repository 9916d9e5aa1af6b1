/*
 * Receives opera data for OperaListPresenter and passes the single reply payload to the view's
 * showOperaData. Failures and errors get only the base handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.OperaResponseData;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.OperaView;

import java.util.List;

class OperaCallback extends BasePresenter<OperaView>.CommonObserver<OperaResponseData> {
    final OperaListPresenter presenter;

    OperaCallback(OperaListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onFailure(ResultResponse response) {
        super.onFailure(response);
    }

    @Override
    protected void onSuccess(List<OperaResponseData> list, OperaResponseData data) {
        // Only the payload object is shown; the list argument is ignored.
        presenter.view.showOperaData(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
