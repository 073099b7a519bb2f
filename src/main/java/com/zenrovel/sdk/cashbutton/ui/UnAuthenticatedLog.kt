/*
 * Returns a constant log message text each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object UnAuthenticatedLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> unAuthenticated"
}
