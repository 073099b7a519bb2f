/*
 * Returns a fixed log line naming the cash-box-available flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionCashBoxAvailable : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_CASH_BOX_AVAILABLE"
}
