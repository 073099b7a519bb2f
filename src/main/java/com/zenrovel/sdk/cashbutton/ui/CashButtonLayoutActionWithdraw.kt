/*
 * Returns a fixed log line naming the withdraw flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionWithdraw : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_WITHDRAW"
}
