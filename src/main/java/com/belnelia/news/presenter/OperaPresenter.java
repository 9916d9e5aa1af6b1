/*
 * Loads one opera item for the current user and changes its collect status, forwarding each result
 * to the view. Both requests send the user id read from preferences, with -1 passed as the
 * default. Item errors only produce a debug log, while collect-status errors and failures go to
 * the base handling unchanged.
 */
package com.belnelia.news.presenter;

import android.util.Log;

import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.OperaItemView;

import java.util.List;

public class OperaPresenter extends BasePresenter<OperaItemView> {

    public OperaPresenter(OperaItemView view) {
        super(view);
    }

    public void loadOperaDetail(String operaId) {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.getOperaDetail(userId, operaId), new ItemCallback());
    }

    class ItemCallback extends CommonObserver<OperaListItem> {

        ItemCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<OperaListItem> data, OperaListItem source) {
            view.showOperaItem(source);
        }

        /**
         * This does not call super, so the base error handling never runs for this request and the
         * view gets no call on error.
         */
        @Override
        public void onError(Throwable e) {
            Log.d("donothing", "onError: ");
        }
    }

    /**
     * The collect status is passed through unchanged.
     */
    public void setCollectStatus(String operaId, int collectStatus) {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.setCollectStatus(userId, operaId, collectStatus), new CollectStatusCallback());
    }

    class CollectStatusCallback extends CommonObserver<String> {

        CollectStatusCallback() {
            super();
        }

        /**
         * The view is told only that the change succeeded; the response string is not passed on.
         */
        @Override
        protected void onSuccess(List<String> data, String source) {
            view.onCollectStatusChanged();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        protected void onFailure(ResultResponse resp) {
            super.onFailure(resp);
        }
    }


}
