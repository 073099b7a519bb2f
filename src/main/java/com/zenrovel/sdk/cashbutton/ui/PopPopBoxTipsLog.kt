/*
 * Returns a constant log message text each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object PopPopBoxTipsLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> showPopPopBoxTips"
}
