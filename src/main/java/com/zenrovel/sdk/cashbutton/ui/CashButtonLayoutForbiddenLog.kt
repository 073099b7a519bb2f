/*
 * Returns a fixed log line marking the forbidden case.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutForbiddenLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> forbidden"
}
