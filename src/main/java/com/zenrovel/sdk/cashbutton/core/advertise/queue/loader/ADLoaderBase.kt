package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

/** A full-screen ad loader of the ad queue: it requests its ad, shows it, and follows the screen. */
abstract class ADLoaderBase {
    /** The log tag of the ad loaders. */
    val TAG: String = "ADLoader"

    abstract val loaderType: ADLoaderType

    abstract fun requestAD()

    /** Shows the loaded ad; action tells whether it was shown. */
    abstract fun show(action: (Boolean) -> Unit = {})

    abstract fun onPause()
    abstract fun onResume()
    abstract fun release()
}
