package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.widget.FloatingButtonLayout

/** The host's answer to CashButtonConfig.showCashButton: the floating button, or null when start-up failed. */
fun interface IButtonCallback {
    fun onSuccess(view: FloatingButtonLayout?)
}
