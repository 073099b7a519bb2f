package com.zenrovel.sdk.cashbutton.core.logger

import android.util.Log
import com.zenrovel.sdk.cashbutton.ZenrovelSDK

/**
 * The SDK's log. Info and debug lines are built and written only while logWritable is on (the
 * host's "zenrovel_log" meta-data, or debug mode); errors are always written.
 */
internal object LogTracer {
    private const val TAG = "ZenrovelSDK"

    val logWritable: Boolean
        get() = ZenrovelSDK.getAppLogging()

    fun d(tag: String = TAG, msg: () -> String) {
        if (logWritable) Log.d(tag, msg())
    }

    fun i(tag: String = TAG, msg: () -> String) {
        if (logWritable) Log.i(tag, msg())
    }

    fun i(message: () -> String, tag: String = TAG) {
        if (logWritable) Log.i(tag, message())
    }

    fun e(tag: String = TAG, throwable: Throwable? = null, msg: () -> String) {
        Log.e(tag, msg(), throwable)
    }

    fun e(message: () -> String, tag: String = TAG) {
        Log.e(tag, message())
    }

    fun e(jsonMessage: () -> String, throwable: Throwable? = null, tag: String = TAG) {
        Log.e(tag, jsonMessage(), throwable)
    }
}
