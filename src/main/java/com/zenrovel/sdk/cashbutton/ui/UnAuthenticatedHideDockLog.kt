/*
 * Returns a constant log message text each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object UnAuthenticatedHideDockLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> unAuthenticated -> executed -> hide -> dock"
}
