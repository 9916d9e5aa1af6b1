package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.ProgressView;

import java.util.List;

/**
 * Runs a search for the stored user id, with an empty second argument.
 */
public class SearchPresenter extends BasePresenter<ProgressView> {
    public SearchPresenter(ProgressView view) {
        super(view);
    }

    public void search(String content) {
        Long l = PreferenceUtils.getLong2("user_id", -1L);
        subscribe(api.submitFeedback(String.valueOf(l), "", content), new SearchCallback());
    }

    class SearchCallback extends CommonObserver<String> {
        SearchCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<String> data, String source) {
            ((ProgressView)view).showProgress();
        }
    }
}
