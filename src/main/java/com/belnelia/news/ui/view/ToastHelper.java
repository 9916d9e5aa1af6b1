/*
 * Shows toasts with a custom centred layout that holds an optional icon and a text. Each public
 * method ends in showIconToast, which inflates the layout, sets the icon only when its resource id
 * is positive, and shows the toast.
 */
package com.belnelia.news.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.news.R;
import com.belnelia.news.util.UiUtils;

/**
 * Description: 自定义Toast
 */
public class ToastHelper {

    public static void showToast(Context context, CharSequence text) {
        // Passes the toast background drawable as the icon, so it is set on the image view.
        showIconToast(context, R.drawable.shape_toast_bg, text);

    }

    public static void showIconToastRes(Context context, int icon,
                                        @StringRes int msg) {
        showIconToast(context, icon, context.getString(msg));
    }

    public static void showIconToast(Context context, int icon, CharSequence msg) {
        // The Toast uses the application context, while the view is inflated with the caller's
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View rootView = View.inflate(context, R.layout.layout_toastview, null);
        ImageView iv = rootView.findViewById(R.id.toastview_img);
        TextView tv = rootView.findViewById(R.id.toastview_txt);
        if (icon > 0) {
            iv.setImageDrawable(context.getResources().getDrawable(icon));
        }

        tv.setText(msg);
        toast.setView(rootView);
        toast.show();

    }


    public static void showToastRes(Context context, @StringRes int msg) {
        // Icon id 0 leaves the image view as the layout defines it.
        showIconToastRes(context, 0, msg);
    }

    public static void showPlainToast(Context context, CharSequence msg) {
        showIconToast(context, 0, msg);
    }


    public static void showAppToast(CharSequence msg) {
        showPlainToast(UiUtils.getContext(), msg);
    }

}
