/*
 * Static shortcuts to the application context, its resources and main handler, plus keyboard,
 * touch-bounds, dp conversion and toast helpers. All of them go through BaseApplication's context
 * or handler rather than a caller's activity.
 */
package com.belnelia.news.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belnelia.news.app.base.BaseApplication;

public class UiUtils {
    public static Toast toast;

    public static int dp2px(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Handler getHandler() {
        return BaseApplication.getMainHandler();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    public static String[] getStringArray(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {

            InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Skips the call when no input method service is available or no input method is
            // active.
            if (in != null && in.isActive()) {
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Returns false unless view is an EditText. The bounds checked are currentFocus's window
     * position and size, not view's, and the event's x and y must be in that same window space.
     * The inequalities are strict, so a touch exactly on an edge counts as outside.
     */
    public static boolean isTouchOutside(View view, MotionEvent ev, View currentFocus) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(new int[]{0, 0});
            currentFocus.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Runs r on the main thread's handler after the delay.
     */
    public static void postDelayed(Runnable r, int delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * One Toast is reused, so new text replaces what is on screen instead of queueing. Its
     * duration is fixed by the first call that creates it.
     */
    public static void showToastWithDuration(String text, int toastDuration) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", toastDuration);
        }
        toast.setText(text);
        toast.show();
    }
}
