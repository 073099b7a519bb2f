/*
 * Returns a fixed log line naming the coin-update flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionCoinUpdate : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_COIN_UPDATE"
}
