/*
 * Sends two requests, password change and code request, each through the base request method with
 * its own callback. The callbacks are inner classes, so they reach this presenter's view. Each
 * success only notifies the view and ignores the returned data; errors fall to the base
 * CommonObserver handling.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.ChangePasswordView;

import java.util.List;

/**
 * Changes the password and requests codes, reporting back to a ChangePasswordView.
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    public void changePassword(String mobile, String code, String newPassword) {
        request(api.changePassword(mobile, code, newPassword),
                new ChangePasswordCallback());
    }

    class ChangePasswordCallback extends CommonObserver<UserInfo> {

        ChangePasswordCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            // The returned user list and object are not read.
            view.onPasswordChanged();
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
            // Only the success is reported; the response text is not used.
            view.onCodeSent();
        }
    }
}
