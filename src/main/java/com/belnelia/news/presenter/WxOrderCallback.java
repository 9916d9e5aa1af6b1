/*
 * Receives a created payment order for WxOrderPresenter and passes it to the view's showWxOrder.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.WxOrder;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.WxPayView;

import java.util.List;

class WxOrderCallback extends BasePresenter<WxPayView>.CommonObserver<WxOrder> {
    final WxOrderPresenter presenter;

    WxOrderCallback(WxOrderPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<WxOrder> list, WxOrder order) {
        // Uses the single payload, not the list, and drops a null order without calling the view.
        if (order == null)
            return;
        ((WxPayView) presenter.view).showWxOrder(order);
    }
}
