/*
 * Supplies the fixed log text for when the notification permission is already allowed.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object NotifyPermissionAllowedLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> registerCashNotifyService -> checkAllowPostNotifyPermission -> is allow"
}
