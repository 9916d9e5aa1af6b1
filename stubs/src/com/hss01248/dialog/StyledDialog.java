/*
 * Stand-in for DialogUtil (com.hss01248.dialog), which no registry here serves: the loading
 * dialog only. As with the library, init(context) is called once from Application.onCreate; it
 * tracks the resumed Activity, on which the dialogs are shown.
 */
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hss01248.dialog.config.ConfigBean;

public class StyledDialog {
    private static Activity currentActivity;

    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static ConfigBean buildLoading(CharSequence msg) {
        return new ConfigBean(msg);
    }
}
