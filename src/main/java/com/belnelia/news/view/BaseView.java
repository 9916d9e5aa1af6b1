package com.belnelia.news.view;

/**
 * Every screen interface here extends this; isOffline lets callers skip a request when there is no network.
 */
public interface BaseView {

    /*是否无网络*/
    boolean isOffline();

    /*显示更新提示*/
    void showUpdate(String url);

    /*显示Loading*/
    void showLoading();

    /*隐藏Loading*/
    void hideLoading();
}
