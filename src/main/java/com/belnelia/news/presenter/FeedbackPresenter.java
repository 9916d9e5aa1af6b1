/*
 * submitFeedback reads the stored user id, sends it as text with an empty title and the content,
 * and FeedbackCallback tells the view when the request succeeds.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.FeedbackView;

import java.util.List;

/**
 * Submits feedback for the stored user id, with an empty title.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public FeedbackPresenter(FeedbackView view) {
        super(view);
    }

    public void submitFeedback(String content) {
        // With no stored id, the default -1 is sent as "-1".
        Long userId = PreferenceUtils.getLong("user_id", -1L);
        subscribe(api.submitFeedback(String.valueOf(userId), "", content), new FeedbackCallback());
    }

    class FeedbackCallback extends CommonObserver<String> {
        FeedbackCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<String> data, String source) {
            view.showFeedbackSent();
        }
    }
}
