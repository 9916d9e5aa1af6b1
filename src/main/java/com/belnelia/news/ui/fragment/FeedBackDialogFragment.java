/*
 * Bottom-animated dialog with a text field and submit and cancel buttons. Views are looked up in
 * onViewCreated, ButterKnife then binds the annotated ones, and explicit click listeners route to
 * submit and cancel. Submit refuses empty text with a toast. Otherwise it posts a SUBMIT_FEEDBACK
 * message addressed by MineFragment's simple class name and closes. ButterKnife is unbound when
 * the view is destroyed.
 */
package com.belnelia.news.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;

/**
 * Dialog that collects feedback text and posts it to MineFragment through RxBus.
 */
public class FeedBackDialogFragment extends DialogFragment {


    @Bind(R.id.et_feedback_content)
    EditText editText;
    /**
     * Neither button is annotated, so bindViews is their only assignment.
     */
    TextView submitView;
    TextView cancelView;

    private void bindViews() {
        editText = getView().findViewById(R.id.et_feedback_content);
        submitView = getView().findViewById(R.id.btn_submit);
        cancelView = getView().findViewById(R.id.btn_cancel);
    }

    private void setListeners() {
        // Both this listener and the @OnClick annotation lead to submit, so a tap runs the same
        // check whichever binding is active.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(view);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel(view);
            }
        });
    }

    public static FeedBackDialogFragment newInstance() {
        return new FeedBackDialogFragment();
    }

    @OnClick(R.id.btn_cancel)
    public void cancel(View view) {
        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window may be absent, for example when no dialog is shown, so the animation is set
        // only when both exist.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation_from_to_bottom);
        }
        return inflater.inflate(R.layout.dialog_fragment_feedback, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the base teardown so the bound fields are released while the view is
        // going away.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        ButterKnife.bind(this, view);
        setListeners();
    }


    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        String content = editText.getText().toString();
        // Only a zero-length string counts as empty, so whitespace-only text passes. On empty
        // input the dialog stays open and nothing is posted.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.str_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // message type 6 carries the feedback text
        RxBus.getDefault().post(MineFragment.class.getSimpleName() , new MessageSocket(MessageSocket.SUBMIT_FEEDBACK, content));
        // Dismissed only after the post, so a rejected submit leaves the dialog open.
        dismiss();
    }
}
