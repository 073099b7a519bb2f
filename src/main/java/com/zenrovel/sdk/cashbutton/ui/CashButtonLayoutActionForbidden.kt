/*
 * Returns a fixed log line naming the forbidden flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionForbidden : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_FORBIDDEN"
}
