/*
 * Supplies the fixed log text for the PopPop box update step.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object PopPopBoxUpdateLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> updatePopPopBox"
}
