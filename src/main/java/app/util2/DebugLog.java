package app.util2;

import android.util.Log;

import app.core.AdConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

/**
 * Both flags are copied once at class initialization, so later changes to the source flags have no
 * effect here.
 */
public abstract class DebugLog {
    private static final boolean debugEnabled;
    private static final boolean verboseEnabled;

    static {
        debugEnabled = AdConfig.debugEnabled;
        verboseEnabled = ActivityRegistry.debugEnabled;
    }

    public static void logDebug(final String s) {
        if (DebugLog.debugEnabled) {
            System.out.println("[DEBUG] " + s);
            // Level 1 also writes the same message through Log.i under the tag "Console".
            logWithLevel("Console", s, 1);
        }
    }

    /**
     * The stack trace is rendered even when logging is off; s is used as the Log tag.
     */
    public static void logError(final String s, final Exception ex) {
        final StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        final String string = out.toString();
        if (DebugLog.debugEnabled) {
            Log.e(s, string);
        }
    }

    /**
     * Always prints, regardless of the debug flags.
     */
    public static void logException(final String s, final Exception ex) {
        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        System.err.println("*** EXCEPTION {" + timestamp.toString() + "} : " + s);
        ex.printStackTrace();
    }

    public static void logInfo(final String s) {

        // Reads AdConfig.trackingLogEnabled at each call rather than the flags cached at class
        // load.
        if (AdConfig.trackingLogEnabled) {
            System.out.println("[DUBUG] " + "WhoAdtracking" + ":" + s);
            Log.i("WhoAdtracking", s);
        }

    }

    public static void logTimestamped(final String s) {
        if (DebugLog.debugEnabled) {
            final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            System.err.println(timestamp.toString() + " : " + s);
        }
    }

    // Level 1 logs as info, 2 as warning, 3 as error.
    public static void logWithLevel(final String s, final String s2, final int n) {
        if (DebugLog.debugEnabled) {
            System.out.println("[DUBUG] " + s + ":" + s2);
            final String string = "[DUBUG]" + s2;
            // Any other level only reaches stdout.
            if (n != 1) {
                if (n != 2) {
                    if (n == 3) {
                        Log.e(s, string);
                    }
                } else {
                    Log.w(s, string);
                }
            } else {
                Log.i(s, string);
            }
        }
    }

    // The same logging under the shorter names other callers use.
    public static void d(final String s, final String s2, final int n) {
        logWithLevel(s, s2, n);
    }

    public static void d(final String s, final String s2) {
        logWithLevel(s, s2, 1);
    }

    public static void log(final String s, final String s2, final int n) {
        logWithLevel(s, s2, n);
    }

    public static void e(final String s, final Exception ex) {
        logError(s, ex);
    }

    public static void error(final String s, final Exception ex) {
        logError(s, ex);
    }

    public static void trace(final String s, final Exception ex) {
        logException(s, ex);
    }
}
