/*
 * Completes UserInfoPresenter.updateUserInfo by passing the update type it was created with,
 * together with the returned UserInfo, to showUpdateResult.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.activity.UserInfoActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.UserInfoUpdateView;

import java.util.List;

class UpdateUserInfoCallback extends BasePresenter<UserInfoUpdateView>.CommonObserver<UserInfo> {
    final UserInfoPresenter presenter;
    /**
     * Kept from the request so that the view can tell which edit this result belongs to.
     */
    UserInfoActivity.UPDATE_TYPE updateType;

    UpdateUserInfoCallback(UserInfoPresenter presenter, UserInfoActivity.UPDATE_TYPE type) {
        presenter.super();
        this.presenter = presenter;
        updateType = type;
    }

    /**
     * Returning true asks the base observer for its loading display while this request runs.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void onSuccess(List<UserInfo> list, UserInfo result) {
        presenter.view.showUpdateResult(updateType, result);
    }
}
