/*
 * Returns a fixed log line naming the menu-on-mark flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionMenuOnMark : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_MENU_ON_MARK"
}
