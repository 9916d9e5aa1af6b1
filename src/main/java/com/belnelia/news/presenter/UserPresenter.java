/*
 * Handles registration, verification codes, password change and both login modes. Each sends one
 * API request through request() with a callback whose shouldShowLoading returns true. On success,
 * register, password change and both logins pass the returned user to the view, and sending a code
 * calls onCodeSent. Only code login writes the user into preferences before updating the view.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.UserInfoView;

import java.util.List;

public class UserPresenter extends BasePresenter<UserInfoView> {
    public UserPresenter(UserInfoView view) {
        super(view);
    }

    public void register(String phone, String code, String password) {
        // Unlike the other presenters shown, these calls go through request() rather than
        // subscribe().
        request(api.registerUser(phone, code, password), new RegisterCallback());
    }

    class RegisterCallback extends CommonObserver<UserInfo> {

        /**
         * Overrides the base answer with true for this request; every callback in this file does
         * the same.
         */
        @Override
        protected boolean shouldShowLoading() {
            return true;
        }

        RegisterCallback() {
            super();

        }

        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            view.showUserInfo(source);
        }
    }

    public void sendCode(String phone) {
        request(api.getVerificationCode(phone), new SendCodeCallback());
    }

    class SendCodeCallback extends CommonObserver<String> {
        SendCodeCallback() {
            super();
        }

        @Override
        protected boolean shouldShowLoading() {
            return true;
        }

        /**
         * Only onCodeSent is called on success; the returned string is dropped.
         */
        @Override
        protected void onSuccess(List<String> data, String source) {
            view.onCodeSent();
        }
    }

    public void changePassword(String mobile, String code, String new_password) {
        request(api.changePassword(mobile, code, new_password), new PasswordCallback());
    }

    class PasswordCallback extends CommonObserver<UserInfo> {
        PasswordCallback() {
            super();
        }

        @Override
        protected boolean shouldShowLoading() {
            return true;
        }

        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            // hideLoading is called here after the user is shown; no other callback in this file
            // calls it.
            view.showUserInfo(source);
            view.hideLoading();
        }
    }

    public void loginByCode(String mobile, String code) {
        request(api.loginByCode(mobile, code), new CodeLoginCallback());
    }

    class CodeLoginCallback extends CommonObserver<UserInfo> {
        protected boolean shouldShowLoading() {
            return true;
        }

        CodeLoginCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            // 保存用户信息
            PreferenceUtils.saveUserInfo(source);
            // Saving happens first, so the user is already stored when the view reacts.
            view.showUserInfo(source);
        }
    }

    public void login(String mobile, String password) {
        request(api.login(mobile, password), new LoginCallback());
    }

    class LoginCallback extends CommonObserver<UserInfo> {
        protected boolean shouldShowLoading() {
            return true;
        }

        LoginCallback() {
            super();
        }

        /**
         * Unlike code login, nothing is saved to preferences here. The view is only updated.
         */
        @Override
        protected void onSuccess(List<UserInfo> data, UserInfo source) {
            view.showUserInfo(source);
        }
    }
}
