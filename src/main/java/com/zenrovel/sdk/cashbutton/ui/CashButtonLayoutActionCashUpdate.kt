/*
 * Returns a fixed log line naming the cash-update flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionCashUpdate : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_CASH_UPDATE"
}
