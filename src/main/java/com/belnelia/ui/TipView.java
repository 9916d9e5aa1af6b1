/*
 * A text banner: showTip or showNetworkError sets matching colours, makes it visible and schedules
 * it to hide itself two seconds later on the view's message queue.
 */
package com.belnelia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner over the top of a list: shows a tip, or the network error, for two seconds and then
 * hides itself.
 */
public class TipView extends TextView {

    private static final long SHOW_MILLIS = 2000;

    /**
     * The Runnable is kept in one field so removeCallbacks can find and cancel the same instance
     * that was posted.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showTip(String tip) {
        show(tip, R.color.tipview_tip_background, R.color.tipview_tip_text);
    }

    public void showNetworkError() {
        show(getContext().getString(R.string.tipview_network_error), R.color.tipview_error_background,
                R.color.tipview_error_text);
    }

    private void show(String text, int backgroundColor, int textColor) {
        setText(text);
        setBackgroundColor(getResources().getColor(backgroundColor));
        setTextColor(getResources().getColor(textColor));
        setVisibility(VISIBLE);
        // Dropping any pending hide first restarts the timer, so a tip shown 1.5 s after another
        // stays its full two seconds instead of vanishing after 0.5 s.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
