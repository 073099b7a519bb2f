/*
 * Writes debug output to standard out or standard error and to Android's Log, gated by
 * configuration flags. Most methods check debugEnabled, which is copied once from AdConfig when
 * the class loads. logInfo instead checks AdConfig.trackingLogEnabled on each call, and
 * logException always prints. The short-named methods at the end forward to the long-named ones
 * with no extra logic.
 */
package app.util2;

import android.util.Log;

import app.core.AdConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

public abstract class DebugLog {
    /**
     * Copied once at class initialization, so later changes to the source flags are not seen here.
     */
    private static final boolean debugEnabled;
    private static final boolean verboseEnabled;

    static {
        debugEnabled = AdConfig.debugEnabled;
        verboseEnabled = ActivityRegistry.debugEnabled;
    }

    /**
     * Prints to standard out and also logs the message at info level under the tag "Console"
     * through logWithLevel.
     */
    public static void logDebug(final String message) {
        if (DebugLog.debugEnabled) {
            System.out.println("[DEBUG] " + message);
            logWithLevel("Console", message, 1);
        }
    }

    /**
     * The stack trace is rendered even when logging is off.
     */
    public static void logError(final String tag, final Exception ex) {
        final StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        final String stackTrace = out.toString();
        if (DebugLog.debugEnabled) {
            Log.e(tag, stackTrace);
        }
    }

    public static void logException(final String message, final Exception ex) {
        // Not gated by any flag: the message and stack trace always go to standard error.
        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        System.err.println("*** EXCEPTION {" + timestamp.toString() + "} : " + message);
        ex.printStackTrace();
    }

    public static void logInfo(final String message) {

        // Read on every call rather than cached, so toggling this flag takes effect immediately.
        if (AdConfig.trackingLogEnabled) {
            System.out.println("[DUBUG] " + "WhoAdtracking" + ":" + message);
            Log.i("WhoAdtracking", message);
        }

    }

    public static void logTimestamped(final String message) {
        if (DebugLog.debugEnabled) {
            final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            System.err.println(timestamp.toString() + " : " + message);
        }
    }

    // Level 1 logs as info, 2 as warning, 3 as error.
    public static void logWithLevel(final String tag, final String message, final int level) {
        if (DebugLog.debugEnabled) {
            // Each message reaching this point is printed to standard out; any other level, for
            // example 4, produces only that printed line and no Log entry.
            System.out.println("[DUBUG] " + tag + ":" + message);
            final String text = "[DUBUG]" + message;
            if (level != 1) {
                if (level != 2) {
                    if (level == 3) {
                        Log.e(tag, text);
                    }
                } else {
                    Log.w(tag, text);
                }
            } else {
                Log.i(tag, text);
            }
        }
    }

    // The same logging under the shorter names other callers use.
    public static void d(final String tag, final String message, final int level) {
        logWithLevel(tag, message, level);
    }

    public static void d(final String tag, final String message) {
        logWithLevel(tag, message, 1);
    }

    public static void log(final String tag, final String message, final int level) {
        logWithLevel(tag, message, level);
    }

    public static void e(final String tag, final Exception ex) {
        logError(tag, ex);
    }

    public static void error(final String tag, final Exception ex) {
        logError(tag, ex);
    }

    public static void trace(final String message, final Exception ex) {
        logException(message, ex);
    }
}
