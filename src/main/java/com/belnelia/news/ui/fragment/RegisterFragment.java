/*
 * Reuses the BaseLoginFragment form as a registration screen: onViewsReady relabels the title and
 * button, shows the password field and hides the left link and the divider. A phone number passed
 * through newInstance's arguments is prefilled. register checks phone, code and password in that
 * order and calls presenter.register only when all three pass. The right-hand link returns to the
 * previous screen.
 */
package com.belnelia.news.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.util.InputValidator;

public class RegisterFragment extends BaseLoginFragment {

    @Override
    public void initListeners() {
        super.initListeners();
        // Both handlers delegate to the @OnClick methods below, so the click behaviour lives in
        // loginImmediately and register.
        tvRight.setOnClickListener(v -> onLoginClick(v));
        subBtn.setOnClickListener(v -> onRegisterClick(v));
    }

    @Override
    public void onViewsReady(View view) {
        loginTitle.setText(R.string.register_account);
        subBtn.setText(R.string.go_to_register);
        pwd.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        tvRight.setText(R.string.login_immediately);

        // Arguments exist only when the fragment was built by newInstance, so a fragment built any
        // other way leaves the phone field as the layout sets it.
        if (getArguments() != null) {
            phone.setText(getArguments().getString("phone"));
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.tv_right)
    public void loginImmediately() {
        // Goes back through the activity's back handling instead of opening a login screen
        // directly.
        activity.onBackPressed();
    }

    @OnClick(R.id.sub_btn)
    public void register() {
        String phoneText = phone.getText().toString();
        String codeText = vcode.getText().toString();
        String passwordText = pwd.getText().toString();
        // Checks stop at the first failure; for example, a bad phone leaves the code and password
        // unchecked and sends nothing.
        if (!InputValidator.validatePhone(phone, phoneText)) {
            return;
        }
        if (!InputValidator.validateNotEmpty(vcode, codeText)) {
            return;
        }
        if (!InputValidator.validatePassword(pwd, passwordText)) {
            return;
        }
        presenter.register(phoneText, codeText, passwordText);
    }

    private void onLoginClick(View view) {
        loginImmediately();
    }

    /**
     * Stores the number under "phone", the key onViewsReady reads to prefill the field.
     */
    public static RegisterFragment newInstance(String phoneNumber) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("phone", phoneNumber);
        registerFragment.setArguments(args);
        return registerFragment;
    }

    private void onRegisterClick(View v) {
        register();
    }

}
