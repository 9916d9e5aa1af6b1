package com.belnelia.news.view;

public interface LoginView extends BaseView{
    //显示登录界面
    void showLoginForm();

    /**
     * Takes the desired state directly; false disables the login button.
     */
    void onClearCacheResult(boolean isEnabled);

    //登录成功后回显
    void onLoginSuccess();

    //登录错误
    void showLoginError(String msg);

}
