/*
 * Returns a fixed log line naming the post-app-paused flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionPostAppPaused : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_POST_APP_PAUSED"
}
