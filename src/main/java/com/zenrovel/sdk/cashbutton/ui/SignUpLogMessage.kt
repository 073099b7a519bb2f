/*
 * Supplies the fixed log text for the updateSignUp step in CashButtonLayout.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object SignUpLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout ->  updateSignUp"
}
