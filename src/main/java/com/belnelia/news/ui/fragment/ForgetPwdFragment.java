/*
 * Password-reset screen built on the shared login form. onViewsReady retitles the form and
 * relabels the submit button, shows the password field and hides the register and lost links and
 * their divider. Submit checks phone, code and password in that order, then asks the presenter to
 * change the password. Code sending and its countdown come from the base class.
 */
package com.belnelia.news.ui.fragment;

import android.view.View;

import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.util.InputValidator;

public class ForgetPwdFragment extends BaseLoginFragment {

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @OnClick(R.id.btn_login)
    public void updatePwd() {
        String phoneStr = phone.getText().toString();
        String vcodeStr = vcode.getText().toString();
        String pswStr = pwd.getText().toString();
        // The checks short-circuit. For example, a bad phone stops there, leaving code and
        // password unvalidated, and changePassword runs only when all three pass.
        if (InputValidator.validatePhone(phone,phoneStr) && InputValidator.validateNotEmpty(vcode,vcodeStr) && InputValidator.validatePassword(pwd,pswStr))
            presenter.changePassword(phoneStr,vcodeStr,pswStr);

    }

    private void onSubmitClick(View v) {
        updatePwd();
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // The submit button updates the password; the send-code button keeps the base class's
        // handler.
        subBtn.setOnClickListener(v -> this.onSubmitClick(v));
    }

    @Override
    public void onViewsReady(View view) {
        loginTitle.setText(R.string.str_remember_pwd);
        subBtn.setText(R.string.str_update_pwd);

        // The password field is made visible because a reset needs the new password alongside the
        // code.
        pwd.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }
}
