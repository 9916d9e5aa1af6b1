/*
 * Reads and writes the app's "config" SharedPreferences file, fetched on each call through
 * UiUtils.getContext(). The stored user_id marks a login, so saveUserInfo, getUserInfo and
 * isLoggedIn all turn on that key. clearConfig wipes the file but keeps the font size and sets the
 * privacy flag. The single-key putters use commit, so they write synchronously and return whether
 * the write succeeded, while the bulk writes use apply.
 */
package com.belnelia.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.network.ServerSetting;

public class PreferenceUtils {

    public static boolean isLoggedIn() {
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // -1 is the "no user" sentinel, so a stored id of -1 would also read as logged out.
        long userId = sp.getLong("user_id", -1);
        return userId != -1;
    }

    public static void clearConfig() {
        // The font size must be read before the clear, or it would be lost. The puts that follow
        // run after the clear, so they survive it.
        float typefaceSize=getFloat("Typeface_Size",1.0f);
        SharedPreferences preferences = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        //是否同意了用户隐私协议
        putBoolean("isAgreeProtocol",true);
        //字体大小
        putFloat("Typeface_Size",typefaceSize);

    }

    /**
     * Returns null when no user_id is stored. Missing string fields come back as empty strings
     * rather than null.
     */
    public static UserInfo getUserInfo() {
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        Long userId = sp.getLong("user_id", -1);
        if (userId == -1) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        userInfo.setIcon(sp.getString("icon", ""));
        userInfo.setPhone(sp.getString("phone", ""));
        userInfo.setUsername(sp.getString("username", ""));
        userInfo.setGender(sp.getString("gender", ""));
        userInfo.setBirthday(sp.getString("birthday", ""));
        userInfo.setArea(sp.getString("area", ""));
        return userInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // A user without an id is not stored at all, because user_id is what marks the login.
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        SharedPreferences.Editor editor = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putLong("user_id", userInfo.getUserId());
        // The stored icon is the value from ServerSetting.apply with the user's icon appended, so
        // getUserInfo returns this combined string, not the raw icon field.
        editor.putString("icon", ServerSetting.apply("http://api.example/api") +userInfo.getIcon()) ;
        editor.putString("phone", userInfo.getPhone());
        editor.putString("username", userInfo.getUsername());
        editor.putString("gender", userInfo.getGender());
        editor.putString("birthday", userInfo.getBirthday());
        editor.putString("area", userInfo.getArea());
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static boolean putString(String key, String value) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static boolean putFloat(String key, float value) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        return UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
