/*
 * Builds a multi-line log naming the failure type; trimIndent strips the literal's common leading
 * indentation.
 */
package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

internal class RequestLoginFlowFailureTypeMessage(
    private val failureType: FlowLogin.FlowLoginStatusType
) : () -> String {
    override fun invoke() = """
        ZenrovelSDK -> requestLoginFlow::onFailure {
            failureType: ${failureType.name}
        }
        """.trimIndent()
}
