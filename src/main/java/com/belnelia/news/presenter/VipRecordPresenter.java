/*
 * Requests the VIP records of the stored user and hands the reply to VipRecordCallback.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.VipRecordView;

public class VipRecordPresenter extends BasePresenter<VipRecordView> {
    public VipRecordPresenter(VipRecordView view) {
        super(view);
    }

    public void loadVipRecords() {
        // With no stored user id, the request carries "-1".
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.getVipRecords(userId),new VipRecordCallback(this));
    }
}
