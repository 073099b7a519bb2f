package com.zenrovel.sdk.cashbutton.ui

/** Log line of ShowCashButtonHandler: the start of the show, with whether the button acts after it. */
internal class CashButtonShowValueTrace(private val needAction: Boolean) : () -> String {
    override fun invoke(): String = "B-1 showCashButton -> needAction : $needAction"
}
