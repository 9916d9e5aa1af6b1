package com.belnelia.news.view;

/**
 * Every screen interface here extends this; isActive lets callers skip UI calls after unbinding.
 */
public interface BaseView {

    /*是否已经绑定到了界面*/
    boolean isActive();

    /*显示Toast提示*/
    void showToast(String message);

    /*显示Loading*/
    void showLoading();

    /*隐藏Loading*/
    void hideLoading();
}
