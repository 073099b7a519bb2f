/*
 * Formats a log message from a caught throwable's message; a null message prints as "null".
 */
package com.zenrovel.sdk.cashbutton.ui

internal class UnregisterLandingReceiverErrorLog(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "CashButtonLayout -> unregisterLandingReceiver::exception -> ${e.message}"
}
