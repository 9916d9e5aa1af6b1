package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.RefreshView;

import java.util.List;

/**
 * Sends contact details and requests codes, reporting back to a RefreshView.
 */
public class ContactPresenter extends BasePresenter<RefreshView> {
    public ContactPresenter(RefreshView view) {
        super(view);
    }

    public void submitContact(String publicId, String username, String phone) {
        // The three values go to resetPassword positionally, as its mobile, code and password
        // slots.
        request(api.changePassword(publicId, username, phone),
                new ContactCallback());
    }

    class ContactCallback extends CommonObserver<UserInfo> {

        ContactCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            ((RefreshView)view).stopRefresh();
        }
    }

    public void fetchCode(String mobile) {
        request(api.getVerificationCode(mobile), new CodeCallback());
    }

    class CodeCallback extends CommonObserver<String> {

        CodeCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<String> data, String source) {
            ((RefreshView)view).showEmptyState();
        }
    }
}
