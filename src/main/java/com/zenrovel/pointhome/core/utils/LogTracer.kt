package com.zenrovel.pointhome.core.utils

import android.util.Log
import com.zenrovel.pointhome.PointHomeSDK

/**
 * The SDK's log. Messages are built only when PointHomeSDK.logTraceValue is on, except errors,
 * which are always written.
 */
object LogTracer {
    private const val TAG = "PointHome"

    fun d(tag: String = TAG, msg: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.d(tag, msg())
    }

    fun i(tag: String = TAG, msg: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.i(tag, msg())
    }

    fun w(tag: String = TAG, msg: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.w(tag, msg())
    }

    /** Secure values: written only in trace mode, like d, under their own level. */
    fun s(tag: String = TAG, msg: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.v(tag, msg())
    }

    fun e(tag: String = TAG, msg: () -> String) {
        Log.e(tag, msg())
    }
}
