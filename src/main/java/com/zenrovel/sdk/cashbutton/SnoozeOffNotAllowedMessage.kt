/*
 * Supplies the log text for when the notification permission check fails.
 */
package com.zenrovel.sdk.cashbutton

internal object SnoozeOffNotAllowedMessage : () -> String {
    override fun invoke() = "ZenrovelSDK -> setCashButtonSnoozeOff -> use -> checkAllowPostNotifyPermission -> is not allow"
}
