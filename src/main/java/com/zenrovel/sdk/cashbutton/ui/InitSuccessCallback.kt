/*
 * Final step of initialization when login is already verified. After popup synchronization it
 * initializes ad networks, then hands a new CashButtonLayout to the caller's onSuccess.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity

import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer

class InitSuccessCallback(private val activity: Activity, private val callback: ICashButtonCallback, private val withInVisibleStart: Boolean) : () -> Unit {
    override fun invoke() {
        ADNetworkInitializer.initialize(activity)
        callback.onSuccess(
            CashButtonLayout(
                activity,
                withInVisibleStart,
                callback
            )
        )
    }
}
