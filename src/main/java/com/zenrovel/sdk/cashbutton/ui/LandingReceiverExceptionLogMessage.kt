/*
 * Builds log text for a landing receiver failure, embedding the throwable's message, or "null".
 */
package com.zenrovel.sdk.cashbutton.ui

internal class LandingReceiverExceptionLogMessage(private val throwable: Throwable) : () -> String {
    override fun invoke(): String = "CashButtonLayout -> registerLandingReceiver::exception -> ${throwable.message}"
}
