/*
 * Supplies the fixed log text for the cash notify service registration step.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashNotifyServiceLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> registerCashNotifyService"
}
