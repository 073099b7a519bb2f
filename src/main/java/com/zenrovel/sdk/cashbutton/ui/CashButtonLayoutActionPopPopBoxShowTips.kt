/*
 * Returns a fixed log line naming the pop-pop-box show-tips flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionPopPopBoxShowTips : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_POP_POP_BOX_SHOW_TIPS"
}
