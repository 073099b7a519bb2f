/*
 * Builds a log line for the offer-wall tab check. Synchronization counts as due when the current
 * time has reached the condition time or when the tab list is empty. The two times are compared as
 * plain numbers, so they must share one encoding for the result to mean anything.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity

private class OfferwallTabIsSynchronizationLog(
    private val currentTime: Long,
    private val conditionTime: Long,
    private val tabList: List<OfferWallTabEntity>
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#OfferwallTab")
            append(" -> ").append("synchronization")
            append(" -> { synchronization:").append((currentTime >= conditionTime) || tabList.isEmpty())
            append(", currentTime:").append(currentTime)
            append(", conditionTime:").append(conditionTime)
            append(" }")
        }
    }
}
