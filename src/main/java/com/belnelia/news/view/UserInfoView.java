package com.belnelia.news.view;

import com.belnelia.news.model.entity.UserInfo;

public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    /**
     * Clearing is a separate call, not showUserInfo with null.
     */
    void clearUserInfo();
}
