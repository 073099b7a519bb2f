/*
 * Supplies the fixed log text for the updateWithdraw step in CashButtonLayout.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object UserWithdrawLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout ->  updateWithdraw"
}
