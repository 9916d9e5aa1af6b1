/*
 * Each method sends one line to android.util.Log. String.valueOf turns a null message into the
 * text "null", so Log always receives a string.
 */
package lib.log.util;

import android.util.Log;

/**
 * The app's one logger, writing to android.util.Log under the tag "LogUtils" unless a tag is given.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs all the arguments at debug level as a single bracketed, comma-separated line built by
     * Arrays.toString.
     */
    public static void log(String tag, Object... args) {
        Log.d(tag, java.util.Arrays.toString(args));
    }
}
