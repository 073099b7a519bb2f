/*
 * Supplies the fixed log text for when the notification permission becomes allowed.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object NotifyPermissionNowAllowedLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> registerCashNotifyService -> checkAllowPostNotifyPermission -> is now allow"
}
