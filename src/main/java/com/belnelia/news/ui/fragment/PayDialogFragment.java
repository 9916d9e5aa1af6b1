/*
 * Confirm/cancel dialog that forwards each button tap to a PayActionListener and then dismisses
 * itself. The layout is inflated in onCreateView and its title and buttons are looked up in
 * onViewCreated. An optional message replaces the layout's title text. Callers either take the
 * lazily created shared instance from getInstance or build a new one with a message, then set a
 * listener before showing it.
 */
package com.belnelia.news.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnelia.news.R;

public class PayDialogFragment extends DialogFragment {
    /**
     * Created on the first getInstance call and returned by every later one; the constructors
     * never touch it.
     */
    private static PayDialogFragment instance;
    TextView titleView;
    TextView cancelButton;
    TextView confirmButton;
    private String confirmText = "开通";
    private String cancelText = "取消";
    private String message = null;
    /**
     * No-op default, so a tap before setListener still has a listener to call.
     */
    public PayActionListener listener = new PayDialogFragment.PayActionListener() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    };

    private void initViews() {
        // getView() is only available once onCreateView has returned, which is why this runs from
        // onViewCreated.
        titleView = (TextView) getView().findViewById(R.id.tvTitle);
        cancelButton = (TextView) getView().findViewById(R.id.btNegativeButton);
        confirmButton = (TextView) getView().findViewById(R.id.btPositiveButton);
    }

    public static PayDialogFragment getInstance() {
        if (instance != null) {
            return instance;
        }
        return instance = new PayDialogFragment();
    }


    public void setListener(PayDialogFragment.PayActionListener listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.PayDialogTheme);
        }
        View view = inflater.inflate(R.layout.dialog_publish_pay, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // A null or empty message leaves the layout's own title text in place.
        if (message != null && !message.isEmpty()) {
            titleView.setText(message);
        }
        //确认按钮点击事件回调
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//接口回调
                // The listener runs before dismiss, so it acts while the dialog is still attached.
                listener.onConfirm();
                dismiss();
            }
        });

        //取消按钮点击事件回调
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }


    public interface PayActionListener {

        void onConfirm();

        void onCancel();
    }


    public PayDialogFragment() {
    }

    /**
     * The message lives only in this field and is read once in onViewCreated.
     */
    public PayDialogFragment(String message) {
        this.message = message;
    }

}
