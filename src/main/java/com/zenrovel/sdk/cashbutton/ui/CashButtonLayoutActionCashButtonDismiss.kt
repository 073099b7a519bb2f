/*
 * Returns a fixed log line naming the cash-button dismiss flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionCashButtonDismiss : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_CASH_BUTTON_DISMISS"
}
