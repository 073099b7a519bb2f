/*
 * Supplies the fixed log text for a show ignored while isCloseCashButton is true.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonShowIgnoredCloseLogMessage : () -> String {
    override fun invoke(): String = "setCashButtonShow -> Ignore Action 'isCloseCashButton is true'"
}
