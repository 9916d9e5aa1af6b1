package com.belnelia.news.view;

/**
 * Told once the feedback has been sent.
 */
public interface FeedbackView extends BaseView {
    /**
     * 显示反馈已提交
     */
    void showFeedbackSent();
}
