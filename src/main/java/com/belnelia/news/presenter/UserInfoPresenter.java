/*
 * Sends a user profile edit with the given fields and optional avatar part, and routes the reply
 * to UpdateUserInfoCallback.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.activity.UserInfoActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.UserInfoUpdateView;

import okhttp3.MultipartBody;

public class UserInfoPresenter extends BasePresenter<UserInfoUpdateView> {
    public UserInfoPresenter(UserInfoUpdateView view) {
        super(view);
    }

    public void updateUserInfo(String username, String birthday, String areaCode, String gender, MultipartBody.Part avatar, UserInfoActivity.UPDATE_TYPE updateType) {
        // The updateType is not sent to the server; only the callback keeps it and hands it to the
        // view.
        subscribe(api.editUser(username,birthday,areaCode,gender,avatar),
                new UpdateUserInfoCallback(this,updateType));
    }
}
