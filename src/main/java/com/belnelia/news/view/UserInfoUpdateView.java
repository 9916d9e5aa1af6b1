/*
 * Screen contract that receives the result of a profile change, tagged with the
 * UserInfoActivity.UPDATE_TYPE that was changed.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.activity.UserInfoActivity;

public interface UserInfoUpdateView extends BaseView {

    void showUpdateResult(UserInfoActivity.UPDATE_TYPE updateType, UserInfo userInfo);
}
