/*
 * Stand-in for DialogUtil (com.hss01248.dialog; see StyledDialog): a built dialog, shown on the
 * current Activity by show().
 */
package com.hss01248.dialog.config;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.hss01248.dialog.StyledDialog;

public class ConfigBean {
    private final CharSequence msg;

    public ConfigBean(CharSequence msg) {
        this.msg = msg;
    }

    /**
     * A cancelable loading dialog with the message, shown.
     */
    public Dialog show() {
        ProgressDialog dialog = new ProgressDialog(StyledDialog.getCurrentActivity());
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
