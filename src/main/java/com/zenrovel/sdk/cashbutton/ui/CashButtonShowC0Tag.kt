/*
 * Returns a constant short tag string whenever it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonShowC0Tag : () -> String {
    override fun invoke(): String = "C-0"
}
