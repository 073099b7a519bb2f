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

    // The ad SDK's calls: a caller tag, then a message that is a format string when arguments follow.
    public static void d(String tag, String format, Object... args) {
        Log.d(TAG, tag + " : " + format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(TAG, tag + " : " + format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(TAG, tag + " : " + format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(TAG, tag + " : " + format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(TAG, tag + " : " + format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        w(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }
}
