/*
 * Password version of the login screen. It reuses BaseLoginFragment's views, hides the code
 * button, its divider and the code field, shows the password field, and relabels the two bottom
 * texts and the title. newInstance stores the phone in the arguments, so the number typed on the
 * previous screen is filled in. Submit validates phone and password before presenter.login.
 */
package com.belnelia.news.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.util.InputValidator;

public class LoginWithPwdFragment extends BaseLoginFragment {
    /**
     * Optional: jumpToForgetPwd does nothing while it is unset.
     */
    private ForgetPwdListener listener;

    public static LoginWithPwdFragment newInstance(String phone) {
        LoginWithPwdFragment fragment = new LoginWithPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface ForgetPwdListener {
        void onForgetPwd();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        subBtn.setOnClickListener(this::onSubmitClick);
        tvLeft.setOnClickListener(this::onBackClick);
        tvRight.setOnClickListener(this::onForgetPwdClick);
    }

    @Override
    public void onViewsReady(View rootView) {
        sendCode.setVisibility(View.GONE);
        dividerCode.setVisibility(View.GONE);
        vcode.setVisibility(View.GONE);
        pwd.setVisibility(View.VISIBLE);
        tvLeft.setText(R.string.login_no_pwd);
        tvRight.setText(R.string.forget_pwd);
        loginTitle.setText(R.string.login_pwd);
        // The "phone" key matches newInstance; a fragment made without arguments keeps whatever
        // the phone field already holds.
        if(getArguments()!=null) phone.setText(getArguments().getString("phone"));
    }

    @OnClick({R.id.tv_right})
    public void jumpToForgetPwd() {
        if(listener!=null)
            listener.onForgetPwd();
    }

    @OnClick(R.id.btn_submit)
    public void loginWithPwd() {
        String tel = phone.getText().toString();
        String password = pwd.getText().toString();
        // presenter.login runs only when the phone and the password both pass their validators.
        if (InputValidator.validatePhone(phone, tel) && InputValidator.validatePassword(pwd, password)) {
            presenter.login(tel, password);
        }
    }

    @OnClick({R.id.tv_left})
    public void onBackPressed() {
        // Left text returns to the previous screen through the hosting activity's back handling.
        activity.onBackPressed();
    }

    private void onSubmitClick(View view) {
        loginWithPwd();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onForgetPwdClick(View view) {
        jumpToForgetPwd();
    }

    public void setListener(ForgetPwdListener listener) {
        this.listener = listener;
    }
}
