/*
 * Builds the log message for a successful ticket condition request, ending with the ResTicket's
 * raw value. Nothing is formatted until the lambda is invoked.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket

private class RvTicketConditionRequestSuccessLog(
    private val success: ResTicket
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#RvTicketCondition")
            append(" -> ").append("synchronization")
            append(" -> ").append("getTicket")
            append(" -> ").append("onSuccess").append(" -> ").append(success.rawValue)
        }
    }
}
