/*
 * Count-down for a "get verification code" TextView: each tick disables it and shows the seconds
 * left in gray, and when the count ends it is enabled again with its original text and colors. The
 * caller starts it with CountDownTimer.start.
 */
package com.belnelia.news.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.belnelia.news.R;

/**
 * 获取验证码计时器
 */
public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;
    private ColorStateList textColors;

    /**
     * @param millisInFuture    倒计时总时间，毫秒
     * @param countDownInterval 倒计时间隔，毫秒
     */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        textView = tv;
        // Saved at construction so onFinish can restore the original colors after the ticks turn
        // the text gray.
        textColors = tv.getTextColors();
    }

    @Override
    public void onFinish() {
        // Re-enabling here is what allows a new code request after the count ends.
        textView.setEnabled(true);
        textView.setText(R.string.get_verify_code);
        textView.setTextColor(textColors);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division gives whole seconds: 59,800 ms left shows 59.
        textView.setText(String.format(UiUtils.getString(R.string.time_to_get_code), millisUntilFinished / 1000));
        textView.setTextColor(ColorStateList.valueOf(Color.GRAY));
    }

}
