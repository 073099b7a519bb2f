/*
 * Supplies the fixed log text for the notifyTips step in CashButtonLayout.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object NotifyTipsLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> notifyTips"
}
