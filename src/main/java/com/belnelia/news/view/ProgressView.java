package com.belnelia.news.view;

/**
 * Adds only a show call; no matching hide method is declared here.
 */
public interface ProgressView extends BaseView {
    /**
     * 显示进度条
     */
    void showProgress();
}
