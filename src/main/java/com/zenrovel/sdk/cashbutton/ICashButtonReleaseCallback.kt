package com.zenrovel.sdk.cashbutton

/** Told when the SDK lets go of its ad loaders and of the cash-more screen. */
interface ICashButtonReleaseCallback {
    fun onAdLoaderReleased()
    fun onCashMoreReleased()
}
