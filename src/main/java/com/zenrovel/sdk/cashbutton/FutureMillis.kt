package com.zenrovel.sdk.cashbutton

import android.os.Handler
import android.os.Looper

/** Runs the block on the main thread after the given milliseconds. */
internal class FutureMillis(millis: Long, block: () -> Unit) {
    init {
        Handler(Looper.getMainLooper()).postDelayed(block, millis)
    }
}
