/*
 * Writes debug output to stdout, stderr and android.util.Log, gated by flags from
 * CommReleaseDefine. Most methods print only when DEBUG_PRINT_FLG is set; debugAdLog uses
 * DEBUG_AD_PRING_FLG instead, and exceptionPrint prints every time. debugConsolePrint feeds into
 * debugLog, and queryPrint wraps its query in two println calls.
 */
package com.cyvelix.evine.who.evainlib;

import android.util.Log;

import com.cyvelix.evine.who.com.CommReleaseDefine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

public class DebugPrint {

    /**
     * Priorities accepted by debugLog. Any other value still goes to stdout but reaches no Log
     * call.
     */
    public static final int LOG_INFO = 0x01;
    public static final int LOG_WARN = 0x02;
    public static final int LOG_ERROR = 0x03;

    private static final boolean DEBUG_PRINT_FLG = CommReleaseDefine.DEBUG_PRINT_FLG;

    private static final boolean DEBUG_AD_PRINT_FLG = CommonDefine.DEBUG_FLG;

    public static void debugConsolePrint(String msg){
        if(DEBUG_PRINT_FLG){
            System.out.println("[DEBUG] " + msg );

            // The message reaches stdout twice, once with "[DEBUG] " and again inside debugLog,
            // and is also logged at info level under "Console".
            debugLog("Console",msg, LOG_INFO);
        }
    }

    public static void debugLog(String tag, String msg, int priority){

        if(DEBUG_PRINT_FLG) {
            System.out.println("[DUBUG] " + tag + ":" + msg );
            // The prefix is added after the stdout print, so only the Log entry carries "[DUBUG]"
            // with no following space.
            msg = "[DUBUG]" + msg;

            switch(priority){
                case LOG_INFO :
                    Log.i(tag, msg);        break;
                case LOG_WARN :
                    Log.w(tag, msg);        break;
                case LOG_ERROR :
                    Log.e(tag, msg);        break;
            }
        }

    }

    public static void debugAdLog(String msg){
        if(CommReleaseDefine.DEBUG_AD_PRING_FLG){
            System.out.println("[DUBUG] WhoAdtracking:" + msg );
            String tag = "WhoAdtracking";

            Log.i(tag, msg);
        }

    }

	public static void ExceptionLog(String tag ,  Exception e ){
		StringWriter errors = new StringWriter();

		// The stack trace is rendered to a string even when the flag is off; only the Log call is
		// skipped.
		e.printStackTrace(new PrintWriter(errors));
		String msg = errors.toString();

		if(DEBUG_PRINT_FLG){
			Log.e(tag, msg );
		}
	}

    public static void print(String msg) {
        if(DEBUG_PRINT_FLG){
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            System.err.print(ts.toString() + " : " + msg);
        }
    };
    public static void println(String msg) {
        if(DEBUG_PRINT_FLG){
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            System.err.println(ts.toString() + " : " + msg);
        }
    };
    public static void queryPrint(String query) {
        if(DEBUG_PRINT_FLG){
            println("\n*** QUERY START ***\n");
            // The start and end markers carry timestamps through println, but the query text
            // itself does not.
            System.err.println(query);
            println("*** QUERY END ***\n");
        }
    };
    /**
     * Prints on every call, whatever the debug flags say.
     */
    public static void exceptionPrint(String heading, Exception e) {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        System.err.println("*** EXCEPTION {" + ts.toString() + "} : " + heading);
        e.printStackTrace();
    };


}
