/*
 * Supplies the log text recorded when setCashButtonSnoozeOff is entered.
 */
package com.zenrovel.sdk.cashbutton

internal object SnoozeOffStartMessage : () -> String {
    override fun invoke() = "ZenrovelSDK -> setCashButtonSnoozeOff"
}
