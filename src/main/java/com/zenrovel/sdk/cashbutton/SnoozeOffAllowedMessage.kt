/*
 * Supplies the log text for when the notification permission check passes.
 */
package com.zenrovel.sdk.cashbutton

internal object SnoozeOffAllowedMessage : () -> String {
    override fun invoke() = "ZenrovelSDK -> setCashButtonSnoozeOff -> use -> checkAllowPostNotifyPermission -> is allow"
}
