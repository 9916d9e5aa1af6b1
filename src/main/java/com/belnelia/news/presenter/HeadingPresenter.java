/*
 * Loads the list of opera headings and, separately, a title string for the current user by sending
 * the stored user id with pos and len to checkVip. Both callbacks forward their result to the
 * view. Their onError and onFailure overrides only call the base class, so errors are handled as
 * in CommonObserver.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.OperaHeadingView;

import java.util.List;

public class HeadingPresenter extends BasePresenter<OperaHeadingView> {
    public HeadingPresenter(OperaHeadingView view) {
        super(view);
    }

    public void loadList(int pos, int len) {
        // The id is kept as a boxed Long and turned into its decimal string, so a stored -1 is
        // sent as "-1".
        Long userId = PreferenceUtils.getLong("user_id", -1L);
        subscribe(api.checkVip(String.valueOf(userId), pos, len),
                new IdListCallback());
    }

    class IdListCallback extends CommonObserver<String> {

        IdListCallback() {
            super();
        }

        /**
         * Only source, the single string, reaches the view; the list data is ignored.
         */
        @Override
        protected void onSuccess(List<String> data, String source) {
            ((OperaHeadingView)view).showHeadingTitle(source);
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

    public void loadHeadings() {
        subscribe(api.getOperaHeadings(), new HeadingCallback());
    }

    class HeadingCallback extends CommonObserver<OperaHeading> {

        HeadingCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<OperaHeading> data, OperaHeading source) {
            ((OperaHeadingView)view).showHeadings(data);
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
