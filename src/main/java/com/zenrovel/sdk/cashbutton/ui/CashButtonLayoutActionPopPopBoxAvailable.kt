/*
 * Returns a fixed log line naming the pop-pop-box-available flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionPopPopBoxAvailable : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_POP_POP_BOX_AVAILABLE"
}
