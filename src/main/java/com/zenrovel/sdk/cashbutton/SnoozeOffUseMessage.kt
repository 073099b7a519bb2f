/*
 * Supplies the log text for the use branch of setCashButtonSnoozeOff.
 */
package com.zenrovel.sdk.cashbutton

internal object SnoozeOffUseMessage : () -> String {
    override fun invoke() = "ZenrovelSDK -> setCashButtonSnoozeOff -> use"
}
