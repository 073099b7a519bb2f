/*
 * Builds log text with the exception's message; a null message prints as "null".
 */
package com.zenrovel.sdk.cashbutton.ui

internal class DestroyedExceptionLogMessage(private val e: Exception) : () -> String {
    override fun invoke(): String = "ActivityEventCallbacks -> onDestroyed -> Exception { ${e.message} }"
}
