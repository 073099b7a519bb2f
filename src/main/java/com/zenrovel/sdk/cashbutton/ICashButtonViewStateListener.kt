package com.zenrovel.sdk.cashbutton

/** Told whether the overlay cash button is showing. */
interface ICashButtonViewStateListener {
    fun onViewStateChanged(isShow: Boolean)
}
