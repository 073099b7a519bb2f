/*
 * Returns a fixed log line naming the notify-tips flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionNotifyTips : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_NOTIFY_TIPS"
}
