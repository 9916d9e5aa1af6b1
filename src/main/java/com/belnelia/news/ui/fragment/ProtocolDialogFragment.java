/*
 * Blocking consent dialog for the user and privacy agreements, built on the framework
 * DialogFragment. Its text has two red clickable spans, and each opens CommonWebActivity with a
 * different page key. Agreeing requires the checkbox to be ticked; it then runs the optional
 * callback, dismisses the dialog and stores "isAgreeProtocol" as true. Declining finishes the host
 * activity. Views, spans and button listeners are all set up in onViewCreated, after the layout
 * has been inflated.
 */
package com.belnelia.news.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.CommonWebActivity;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.util.PreferenceUtils;

public class ProtocolDialogFragment extends DialogFragment {
    private Button agreeButton;
    private Button disagreeButton;
    private TextView protocolText;
    private CheckBox agreeCheckBox;
    /**
     * Optional; when it stays null, agreeing only dismisses the dialog and saves the flag.
     */
    private AgreeCallback callback = null;

    private void setListeners() {
        agreeButton.setOnClickListener(view -> onAgreeClick(view));
        disagreeButton.setOnClickListener(view -> onDisagreeClick(view));
    }

    private void onAgreeClick(View view) {
        if (!agreeCheckBox.isChecked()) {
            // The dialog stays open and nothing is saved until the box is ticked.
            ToastHelper.showAppToast("请先选择同意隐私协议");
            return;
        }
        if (callback != null) {
            callback.onAgree();
        }
        dismiss();
        // The flag is written after the callback and the dismiss, so the callback runs before
        // "isAgreeProtocol" is true.
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
    }

    private void onDisagreeClick(View view) {
        // The host activity is finished first and the dialog dismissed afterwards; declining
        // stores nothing.
        getActivity().finish();
        dismiss();
    }

    public void setCallback(AgreeCallback callback) {
        this.callback = callback;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog is used without a null check, so this relies on getDialog returning one here.
        Dialog dialog = getDialog();
        // Outside taps and back do not close the dialog, so the user has to use one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.PayDialogTheme);
        }
        return inflater.inflate(R.layout.dialog_protocol, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        agreeButton = view.findViewById(R.id.btPositiveButton);
        disagreeButton = view.findViewById(R.id.btNegativeButton);
        protocolText = view.findViewById(R.id.tvTitle);
        agreeCheckBox = view.findViewById(R.id.checkConfirm);

        // Both spans open the same activity and differ only in the key passed under
        // "CommonWebActivity_url".
        ClickableSpan userProtocolSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("CommonWebActivity_url", "user_protocol");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //超链接形式的下划线
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.red));
            }
        };
        ClickableSpan privacyProtocolSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("CommonWebActivity_url", "privacy_protocol");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red));
            }
        };

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(getResources().getString(R.string.welcome));
        // Marks where the user-agreement text starts, so its span covers that text and nothing
        // before it.
        int index = spannable.length();
        spannable.append(getResources().getString(R.string.user_protocol));
        // The exclusive edges stop text appended later from joining the span, which keeps "和"
        // outside it.
        spannable.setSpan(userProtocolSpan, index, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Here index points at "和", which is why the privacy span below starts one character
        // later.
        index = spannable.length();
        spannable.append("和");
        spannable.append(getResources().getString(R.string.privacy_protocol));
        // +1 skips the one-character "和" so the span covers only the privacy text. E.g. welcome 5
        // chars, agreement 6: userProtocolSpan is [5,11), "和" sits at 11, a 6-char privacy text
        // gives privacyProtocolSpan [12,18).
        spannable.setSpan(privacyProtocolSpan, index + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after the privacy span ends; the exclusive end keeps this text unclickable.
        spannable.append("，并同意");

        protocolText.setText(spannable);
        //必须要有这句，否则没有复合型文字的点击效果
        protocolText.setMovementMethod(new LinkMovementMethod());

        // Listeners are attached only after every view above has been found, since the handlers
        // read agreeCheckBox.
        setListeners();
    }

    public interface AgreeCallback {
        void onAgree();
    }
}
