package ads.util;

import android.util.Log;

/**
 * Log output of the native ad SDK, under one tag.
 */
public abstract class Logger {
    private static final String TAG = "AdSdk";

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + " : " + message);
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
