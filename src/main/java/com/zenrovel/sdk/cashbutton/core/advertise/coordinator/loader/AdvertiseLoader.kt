package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader

/** One ad network request of a coordinator: load, follow the screen's lifecycle, release. */
internal interface AdvertiseLoader {
    val TAG: String get() = "Zenrovel#ADLoader"

    fun requestAD()
    fun onPause()
    fun onResume()
    fun release()
}
