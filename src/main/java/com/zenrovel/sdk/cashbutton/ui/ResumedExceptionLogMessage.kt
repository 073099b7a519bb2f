/*
 * Builds log text for an onResumed failure, embedding the exception's message, or "null".
 */
package com.zenrovel.sdk.cashbutton.ui

internal class ResumedExceptionLogMessage(private val e: Exception) : () -> String {
    override fun invoke(): String = "ActivityEventCallbacks -> onResumed -> Exception { ${e.message} }"
}
