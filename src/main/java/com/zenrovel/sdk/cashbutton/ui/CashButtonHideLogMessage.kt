/*
 * Supplies the fixed log text for the setCashButtonHide step in CashButtonLayout.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonHideLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> setCashButtonHide"
}
