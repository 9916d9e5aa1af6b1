package com.belnelia.news.view;

import com.belnelia.news.model.entity.UserInfo;

public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    /**
     * Called once a verification code has been sent.
     */
    void onCodeSent();
}
