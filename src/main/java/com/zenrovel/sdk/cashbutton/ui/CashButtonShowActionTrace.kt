package com.zenrovel.sdk.cashbutton.ui

/** Log line of ShowCashButtonHandler: the overlay button is shown. */
internal object CashButtonShowActionTrace : () -> String {
    override fun invoke(): String = "B-3 overlayButton shown"
}
