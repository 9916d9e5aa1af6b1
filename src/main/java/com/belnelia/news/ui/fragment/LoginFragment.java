/*
 * Login screen that uses a phone number and a verification code, built on the shared views and
 * presenter of BaseLoginFragment. Submit checks the phone and a non-empty code, then calls
 * presenter.loginByCode. The left and right texts pass the typed phone number to the host's
 * LoginActionListener for registration or password login.
 */
package com.belnelia.news.ui.fragment;

import android.view.View;

import butterknife.OnClick;

import com.belnelia.news.util.InputValidator;

import com.belnelia.news.R;

public class LoginFragment extends BaseLoginFragment {
    /**
     * Set by the host through setListener; toRegister and toPwdLogin call it without a null check,
     * so it must be set before those texts can be tapped.
     */
    private LoginActionListener listener;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public interface LoginActionListener {
        void onRegister(String phone);

        void onPwdLogin(String phone);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        subBtn.setOnClickListener(this::onSubmitClick);
        tvLeft.setOnClickListener(this::onRegisterClick);
        tvRight.setOnClickListener(this::onPwdLoginClick);
    }

    @Override
    public void onViewsReady(View rootView) {
        loginTitle.setText(R.string.app_name);
    }

    @OnClick(R.id.btn_submit)
    public void login() {
        String tel = phone.getText().toString();
        String code = vcode.getText().toString();
        // The code is only checked for being non-empty; both validators receive the field as well
        // as its text.
        if (InputValidator.validatePhone(phone, tel) && InputValidator.validateNotEmpty(vcode, code)) {
            presenter.loginByCode(tel, code);
        }
    }

    private void onSubmitClick(View view) {
        login();
    }

    @OnClick({R.id.tv_left})
    public void toRegister() {
        listener.onRegister(phone.getText().toString());
    }

    private void onRegisterClick(View view) {
        toRegister();
    }

    @OnClick({R.id.tv_right})
    public void toPwdLogin() {
        listener.onPwdLogin(phone.getText().toString());
    }


    private void onPwdLoginClick(View view) {
        toPwdLogin();
    }

    public void setListener(LoginActionListener listener) {
        this.listener = listener;
    }
}
