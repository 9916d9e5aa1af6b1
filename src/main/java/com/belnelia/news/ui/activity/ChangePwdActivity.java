/*
 * Lets a user set a new password using a verification code sent to the phone number stored in
 * preferences. On setup it asks the presenter for a code, and onCodeSent starts a 60-second resend
 * countdown. The confirm button is enabled only while both fields hold text. Confirming validates
 * the fields and asks the presenter to change the password. A successful change shows a toast and
 * closes the screen.
 */
package com.belnelia.news.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belnelia.news.R;
import com.belnelia.news.presenter.ChangePasswordPresenter;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.util.InputValidator;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.VerifyCodeTimer;
import com.belnelia.news.view.ChangePasswordView;

public class ChangePwdActivity extends TitleBarActivity<ChangePasswordPresenter>
        implements ChangePasswordView {

    @Bind(R.id.resend)
    TextView resend;
    @Bind(R.id.confirm)
    Button btn;
    @Bind(R.id.code_et)
    EditText codeEt;
    @Bind(R.id.password_et)
    EditText pwdEt;


    /**
     * Created on the first onCodeSent, reused by later ones and cancelled in onDestroy.
     */
    VerifyCodeTimer resendTimer;
    private String phoneNumber;


    @Override
    public void initViews() {
    }

    @Override
    protected int getTitleResId() {
        return R.string.change_pwd;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void setupContent() {
        // The phone number comes from preferences ("" if unset), and a code is requested as soon
        // as the screen is set up.
        phoneNumber = PreferenceUtils.getString("phone", "");
        presenter.fetchCode(phoneNumber);
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    public void onPasswordChanged() {
        ToastHelper.showToast(ChangePwdActivity.this,getString(R.string.change_pwd_success_relogin));
        finish();
    }

    @Override
    public void onCodeSent() {
        if (resendTimer == null) {
            // 60000 ms in total with 1000 ms ticks, driving the resend view.
            resendTimer = new VerifyCodeTimer(60000L, 1000L, resend);
        }
        resendTimer.start();
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = {R.id.code_et, R.id.password_et})
    public void checkEdit() {
        // TextUtils.isEmpty treats whitespace as text, so a field holding only spaces still counts
        // as filled.
        if (!TextUtils.isEmpty(codeEt.getText().toString()) && !TextUtils.isEmpty(pwdEt.getText().toString())) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }


    @OnClick(R.id.confirm)
    public void confirmChange() {
        // The code must be non-empty and the password must pass InputValidator's rules before the
        // presenter is called; each check is given its own field.
        if (InputValidator.validateNotEmpty(codeEt, codeEt.getText().toString())) {
            if (InputValidator.validatePassword(pwdEt, pwdEt.getText().toString())) {

                presenter.changePassword(phoneNumber, codeEt.getText().toString(), pwdEt.getText().toString());
            }
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Click and text listeners are also attached by hand here, alongside the annotated
        // bindings.
        btn.setOnClickListener(this::onConfirmClick);
        resend.setOnClickListener(this::onResendClick);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEdit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEdit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViews();
    }

    private void findViews() {
        resend = (TextView) findViewById(R.id.resend);
        btn = (Button) findViewById(R.id.confirm);
        codeEt = (EditText) findViewById(R.id.code_et);
        pwdEt = (EditText) findViewById(R.id.password_et);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from ticking after the activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    private void onConfirmClick(View view) {
        confirmChange();
    }

    @OnClick(R.id.resend)
    public void resendCode() {
        // Requests a new code; the countdown restarts when the presenter reports onCodeSent.
        presenter.fetchCode(phoneNumber);
    }

    private void onResendClick(View view) {
        resendCode();
    }
}
