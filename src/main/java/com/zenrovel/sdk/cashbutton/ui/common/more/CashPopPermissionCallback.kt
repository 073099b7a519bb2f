/*
 * CashPopToggle passes this callback to the system notification check, and whatever the granted
 * value, it turns the cash-pop switch off.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class CashPopPermissionCallback(private val fragment: MoreMainFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        try {
            fragment.binding.avtCpMmfSwitchCashpopService.isChecked = false
        } catch (e: NullPointerException) {
            // If the binding is missing, the failure is logged and then the host activity is
            // closed.
            LogTracer.e { CashPopPermissionMessage() }
            fragment.parentActivity.actionClose()
        }
    }
}
