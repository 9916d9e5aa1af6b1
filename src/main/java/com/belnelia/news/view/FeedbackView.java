package com.belnelia.news.view;

/**
 * Adds only a show call; no matching hide method is declared here.
 */
public interface FeedbackView extends BaseView {
    /**
     * 显示反馈已提交
     */
    void showFeedbackSent();
}
