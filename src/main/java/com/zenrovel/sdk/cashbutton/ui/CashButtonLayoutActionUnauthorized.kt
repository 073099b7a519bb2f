/*
 * Returns a fixed log line naming the unauthorized flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionUnauthorized : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_UNAUTHORIZED"
}
