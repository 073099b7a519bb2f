/*
 * Returns a fixed log line naming the config-update flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionConfigUpdate : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_CONFIG_UPDATE"
}
