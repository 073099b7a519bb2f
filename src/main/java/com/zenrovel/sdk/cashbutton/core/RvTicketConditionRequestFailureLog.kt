/*
 * Builds the log message for a failed ticket condition request, ending with the failure's raw
 * value. The string is built only when the lambda is invoked.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

private class RvTicketConditionRequestFailureLog(
    private val failure: EnvelopeFailure
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#RvTicketCondition")
            append(" -> ").append("synchronization")
            append(" -> ").append("getTicket")
            append(" -> ").append("onFailure").append(" -> ").append(failure.rawValue)
        }
    }
}
