/*
 * Returns a constant log message text each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashBoxTipsLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> showCashBoxTips"
}
