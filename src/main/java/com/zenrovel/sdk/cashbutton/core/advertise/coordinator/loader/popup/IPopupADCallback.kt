package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup

import android.view.View

/** A popup loader's result: the loaded view and the network that filled it, or a failure. */
internal interface IPopupADCallback {
    fun onLoadFailed(isBlocked: Boolean)
    fun onLoadSuccess(view: View, currentNetwork: Int)
}
