/*
 * Input checks for login and profile forms. The EditText variants set the error text on the field,
 * focus it and return false. The getXError methods return a localized message, or null when the
 * value passes, and the nickname check reports through a toast.
 */
package com.belnelia.news.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.belnelia.news.R;
import com.belnelia.news.ui.view.ToastHelper;

/**
 * @Describe 输入校验
 */
public class InputValidator {

    public static boolean validateNotEmpty(EditText editText, String value) {
        if (!TextUtils.isEmpty(value)) {
            return true;
        } else {
            editText.setError(UiUtils.getString(R.string.input_not_empty));
            editText.requestFocus();
            return false;
        }
    }

    public static boolean validatePhone(EditText editText, String value) {
        String error = getPhoneError(value);
        if (TextUtils.isEmpty(error)) {
            return true;
        } else {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
    }

    public static boolean validatePassword(EditText editText, String value) {
        String error = getPasswordError(value);
        if (TextUtils.isEmpty(error)) {
            return true;
        } else {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
    }

    /**
     * Passes only 1 to 10 characters of ASCII letters, digits or CJK unified ideographs (U+4E00 to
     * U+9FA5); spaces and punctuation fail.
     */
    public static boolean validateNickname(Context context, String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToastRes(context, R.string.input_nick);
            return false;
        }

        if (nickname.length() < 1 || nickname.length() > 10) {
            ToastHelper.showToastRes(context, R.string.too_long_nick);
            return false;
        }

        if (!nickname.matches("^[a-zA-Z0-9\u4E00-\u9FA5]+$")) {
            ToastHelper.showToastRes(context, R.string.nick_com);
            return false;
        }

        return true;
    }
    /**
     * Requires 6 to 16 characters; without the UNICODE_CHARACTER_CLASS flag Java's \w covers only
     * ASCII letters, digits and underscore.
     */
    public static String getPasswordError(String value) {
        if (TextUtils.isEmpty(value)) {
            return UiUtils.getString(R.string.input_password);
        }

        if (value.length() < 6 || value.length() > 16) {
            return UiUtils.getString(R.string.input_true_password_length);
        }

        if (!value.matches("^\\w+$")) {
            return UiUtils.getString(R.string.input_password_no_symbol);
        }

        return null;
    }

    public static String getPhoneError(String value) {
        if (TextUtils.isEmpty(value)) {
            return UiUtils.getString(R.string.input_phone);
        }

        // Accepts exactly 11 digits starting with 1; the second class allows any digit, so the
        // pattern is a 1 followed by ten digits.
        if (value.length() == 11
                && value.subSequence(0, 1).equals("1")
                && value.matches("[1]" + "[1234567890]" + "\\d{9}")) {
            return null;
        }

        // Accepts the same number with a "+86" prefix, 14 characters in all; replace strips that
        // prefix before the same pattern is applied.
        if (value.length() == 14
                && value.subSequence(0, 3).equals("+86")
                && value.replace("+86", "").matches("[1]" + "[1234567890]" + "\\d{9}")) {
            return null;
        }

        return UiUtils.getString(R.string.input_true_phone);
    }
}
