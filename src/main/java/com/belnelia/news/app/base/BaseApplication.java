/*
 * Keeps the application object and a main-looper Handler in static fields set in onCreate, and
 * exposes device and app values as public static strings. onCreate fills the version code and name
 * from the package info, then initializes LitePal and StyledDialog with this context. The static
 * getters return null until onCreate has run.
 */
package com.belnelia.news.app.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.hss01248.dialog.StyledDialog;

import org.litepal.LitePal;

/**
 * The application: the context and main-thread handler for code outside screens, and the device
 * values every request carries (written again by SplashActivity).
 */
public class BaseApplication extends Application {
    /**
     * Set once in onCreate; getInstance and getContext both return this same object.
     */
    private static BaseApplication instance;
    private static Handler mainHandler;

    public static String osVersion = Build.VERSION.RELEASE;
    public static String deviceModel = Build.MODEL;
    public static String manufacturer = Build.MANUFACTURER;
    /**
     * Empty until onCreate, and stays empty when the package lookup throws.
     */
    public static String versionCode = "";
    public static String versionName = "";
    public static String imei = "";
    public static String imsi = "";
    public static String token = "";
    public static String userId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode + "";
            // Concatenating with "" turns the int code into text and a null versionName into
            // "null".
            versionName = info.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // LitePal is initialized here, before any LitePal model is read or saved.
        LitePal.initialize(this);
        StyledDialog.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
