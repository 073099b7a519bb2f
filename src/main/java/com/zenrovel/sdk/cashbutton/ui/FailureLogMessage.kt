/*
 * Builds the log text for a failed login flow, naming the failure status; LogTracer.e receives it
 * as a message function.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

internal class FailureLogMessage(private val failureType: FlowLogin.FlowLoginStatusType) : () -> String {
    override fun invoke(): String = """
                                    CashButtonLayout -> FlowLogin::onFailure {
                                        FlowLoginStatusType: ${failureType.name}
                                    }
                                    """.trimIndent()
}
