/*
 * Supplies one fixed log message string as a no-argument function.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object MenuOnNewMarkLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> updateMenuOnNewMark"
}
