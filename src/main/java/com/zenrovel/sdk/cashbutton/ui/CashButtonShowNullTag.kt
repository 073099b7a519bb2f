/*
 * Returns a fixed message saying that the overlay button is null.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonShowNullTag : () -> String {
    override fun invoke(): String = "X 'overlay button is null'"
}
