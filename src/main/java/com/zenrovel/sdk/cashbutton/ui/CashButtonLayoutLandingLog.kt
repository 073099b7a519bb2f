/*
 * Returns a fixed log line marking the landing case.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutLandingLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> landing"
}
