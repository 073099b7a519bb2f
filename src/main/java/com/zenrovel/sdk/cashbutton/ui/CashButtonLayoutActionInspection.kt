/*
 * Returns a fixed log line naming the inspection flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionInspection : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_INSPECTION"
}
