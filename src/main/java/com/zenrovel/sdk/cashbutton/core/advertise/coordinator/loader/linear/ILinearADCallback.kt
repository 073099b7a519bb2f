package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear

import android.view.View

/** A linear loader's result: the loaded view, or a failure. */
internal interface ILinearADCallback {
    fun onLoadSuccess(view: View)
    fun onLoadFailed(isBlocked: Boolean)
}
