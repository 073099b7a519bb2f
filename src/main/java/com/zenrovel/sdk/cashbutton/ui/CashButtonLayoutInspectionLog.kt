/*
 * Returns a fixed log line marking the inspection case.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutInspectionLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> inspection"
}
