package com.zenrovel.sdk.cashbutton.ui

/** Log line of ShowCashButtonHandler: the overlay button finished initializing. */
internal object CashButtonShowInitTrace : () -> String {
    override fun invoke(): String = "B-2 overlayButton initialized"
}
