/*
 * Final step of initialization after a successful login flow. It runs once app popups are
 * synchronized and initializes ad networks before handing a new CashButtonLayout to the caller.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity

import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer

internal class SynchronizedInitCallback(private val activity: Activity, private val callback: ICashButtonCallback, private val withInVisibleStart: Boolean) : () -> Unit {
    override fun invoke() {
        ADNetworkInitializer.initialize(activity)
        callback.onSuccess(
            CashButtonLayout(
                activity = activity,
                withInVisibleStart = withInVisibleStart,
                callback
            )
        )
    }
}
