package com.belnelia.news.view;

public interface ChangePasswordView extends BaseView {

    void onCodeSent();//验证码已发送

    /**
     * Called once the password has been changed.
     */
    void onPasswordChanged();//密码已修改

}
