package com.zenrovel.sdk.cashbutton

/** Told when the user has set the cash button's snooze. */
interface ICashButtonSnoozeCallback {
    fun onSuccess()
}
