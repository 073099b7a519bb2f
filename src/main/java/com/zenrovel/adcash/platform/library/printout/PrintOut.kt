package com.zenrovel.adcash.platform.library.printout

import android.util.Log

/** ADCash's log under one tag; each message names its source and is built only when written. */
class PrintOut(private val tag: String) {
    fun info(tag: String, msg: () -> String) {
        Log.i(this.tag, "[$tag] ${msg()}")
    }

    fun error(throwable: Throwable? = null, tag: String, msg: () -> String) {
        Log.e(this.tag, "[$tag] ${msg()}", throwable)
    }
}
