/*
 * Shows app dialogs: a login prompt, a text edit box, OK/cancel confirmations, a single-choice
 * list and an icon message. All but the icon dialog share the static dialog slot. Each of those
 * closes whatever the slot holds before showing its own, and fills the slot with the new dialog.
 */
package com.belnelia.news.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.BaseLoginActivityNew;

public class DialogUtils {

    /**
     * Single slot for the dialog shown by this class. Each show dismisses the previous one, so at
     * most one is on screen. A dismiss listener empties the slot while it holds its own dialog.
     */
    public static AlertDialog dialog;
    public interface InputCallback {
        void onConfirm(String input, Dialog dialog);
    }

    /**
     * Returns false at once when not logged in; the dialog's OK button opens the login activity
     * later and does not change this result.
     */
    public static boolean checkLogin(Context context) {
        boolean loggedIn = PreferenceUtils.isLoggedIn();
        if (!loggedIn) {
            String msg = context.getString(R.string.please_login);
            showConfirmDialog(context,null, msg, (dialogInterface, i) -> {
                Intent intent = new Intent(context, BaseLoginActivityNew.class);
                context.startActivity(intent);
            });
            return false;
        }
        return true;
    }

    public static void showEditDialog(Context context, String text, InputCallback callback) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = View.inflate(context, R.layout.edit_dialog, null);
        EditText editText = view.findViewById(R.id.edit);
        editText.setText(text);
        // The positive button gets a null listener here and a click handler after show, so
        // pressing OK runs the callback without closing the dialog; the callback gets the dialog
        // to close it itself.
        dialog = new AlertDialog.Builder(context).setTitle(R.string.title_edit)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();

        // The lambda parameter shadows the static field, so the field is named in full. Clearing
        // only when the slot still holds this dialog stops a dismiss from an older dialog from
        // emptying the slot after a newer one has been stored.
        dialog.setOnDismissListener(dialog -> {
            if (DialogUtils.dialog == dialog) DialogUtils.dialog = null;
        });
        dialog.show();
        // getButton returns the button only after show, which is why this comes after
        // dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = editText.getText().toString();
                // Inside this anonymous class, dialog reads the static slot at click time, which
                // holds this dialog while it is on screen.
                callback.onConfirm(input, dialog);
            }
        });
    }

    public static void showConfirmDialogById(Context context, CharSequence title, int messageId,
                                             DialogInterface.OnClickListener ok) {
        // Resolves the message resource, then shows a cancelable confirmation.
        showConfirmDialog(context, title, context.getString(messageId), ok);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         DialogInterface.OnClickListener ok) {
        showDialog(context, title, message, ok, true);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message,
                                  DialogInterface.OnClickListener ok, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Builder.show both creates and shows, so the dismiss listener is attached to a dialog
        // already on screen.
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, ok)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(cancelable)
                .show();

        dialog.setOnDismissListener(dialog -> {
            if (DialogUtils.dialog == dialog) DialogUtils.dialog = null;
        });
    }

    /**
     * Has no title; choosing an item calls listener with its index but does not close the dialog
     * unless the listener does.
     */
    public static void showSingleChoiceDialog(Context context, CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog =  new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checkedItem, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
        dialog.setOnDismissListener(dialog -> {
            if (DialogUtils.dialog == dialog) DialogUtils.dialog = null;
        });
    }

    /**
     * Never stored in the slot, so it neither closes other dialogs nor is closed by them.
     */
    public static void showIconDialog(Context context,String msg, int id){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_dialog_icon, null);
        TextView dialog_msg_tv = view.findViewById(R.id.msg_tv);
        ImageView dialog_msg_iv = view.findViewById(R.id.msg_iv);
        dialog_msg_tv.setText(msg);
        dialog_msg_iv.setImageResource(id);
        builder.setView(view).setCancelable(true).show();
    }
}
