/*
 * Supplies the fixed log text for when a hide request is ignored.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonHideIgnoredLogMessage : () -> String {
    override fun invoke(): String = "setCashButtonHide -> Ignore"
}
