/*
 * Receives the user's VIP records for VipRecordPresenter and passes the list to the view's
 * showVipRecords.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.VipRecordResponseData;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.VipRecordView;

import java.util.List;

class VipRecordCallback extends BasePresenter<VipRecordView>.CommonObserver<VipRecordResponseData> {
    final VipRecordPresenter presenter;

    VipRecordCallback(VipRecordPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<VipRecordResponseData> list, VipRecordResponseData data) {
        // A null list is ignored, while an empty list is still passed to the view.
        if (list == null)
            return;
        ((VipRecordView) presenter.view).showVipRecords(list);
    }
}
