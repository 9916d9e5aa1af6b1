/*
 * Shared phone, verification-code and password form for account screens, driven by a UserPresenter
 * it creates and that reports back through the UserInfoView callbacks. A send-code tap checks the
 * phone field and asks the presenter for a code. The presenter's onCodeSent then starts a
 * countdown on that same button. When user info arrives it is saved to preferences and the host
 * activity closes. The countdown timer is built on first use, reused for resends, and cancelled
 * and cleared when the view is destroyed.
 */
package com.belnelia.news.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.presenter.UserPresenter;
import com.belnelia.news.util.InputValidator;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.VerifyCodeTimer;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.view.UserInfoView;

/**
 * Shared form for login-style screens. Subclasses reuse this layout and show or hide fields in
 * onViewsReady. Each view is bound both by annotation and in onViewInflated.
 */
public abstract class BaseLoginFragment extends BaseFragment<UserPresenter> implements UserInfoView {

    /**
     * Created on the first onCodeSent and bound to the sendCode view current at that moment. It is
     * nulled in onDestroyView so a later view gets a fresh timer.
     */
    VerifyCodeTimer countDownTimer;

    @Bind(R.id.btn_send_code)
    TextView sendCode;

    @Bind(R.id.div_vcode)
    View dividerCode;

    @Bind(R.id.input_psw)
    EditText pwd;

    @Bind(R.id.input_phone)
    EditText phone;

    @Bind(R.id.btn_login)
    Button subBtn;

    @Bind(R.id.tv_login_title)
    TextView loginTitle;

    @Bind(R.id.tv_register)
    TextView tvLeft;

    @Bind(R.id.input_vcode)
    EditText vcode;

    @Bind(R.id.div_psw)
    View divider;

    @Bind(R.id.tv_lost)
    TextView tvRight;

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Loading is hidden and the info is persisted before finish, so the saved user is in place
        // by the time the activity closes.
        hideLoading();
        PreferenceUtils.saveUserInfo(userInfo);
        activity.finish();
    }

    @Override
    public void onCodeSent() {
        // 60-second countdown on the send-code button, ticking every second
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(60000, 1000, sendCode);
        }
        // Runs on every successful send, including resends, on the single shared timer instance.
        countDownTimer.start();
    }

    private void onSendCodeClick(View v) {
        sendCode();
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        sendCode = view.findViewById(R.id.btn_send_code);
        dividerCode = view.findViewById(R.id.div_vcode);
        phone = view.findViewById(R.id.input_phone);
        pwd = view.findViewById(R.id.input_psw);
        subBtn = view.findViewById(R.id.btn_login);
        loginTitle = view.findViewById(R.id.tv_login_title);
        tvLeft = view.findViewById(R.id.tv_register);
        divider = view.findViewById(R.id.div_psw);
        tvRight = view.findViewById(R.id.tv_lost);
        vcode = view.findViewById(R.id.input_vcode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both this listener and the @OnClick binding lead to sendCode, so a tap runs the same
        // phone check whichever was installed last.
        sendCode.setOnClickListener(v -> this.onSendCodeClick(v));
    }

    @Override
    public void onViewsReady(View view) {
        super.onViewsReady(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away so the timer stops updating a detached button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode() {
        String phoneStr = phone.getText().toString();
        // Nothing is sent when the phone check fails. The validator receives the field as well as
        // its text.
        if (InputValidator.validatePhone(phone, phoneStr)) {
            presenter.sendCode(phoneStr);
        }
    }


}
