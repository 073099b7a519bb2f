/*
 * Supplies the fixed log text for the cash box update step.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashBoxUpdateLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> updateCashBox"
}
