/*
 * Builds a log line for a reward banner setting update, appending the received JSONObject in its
 * toString form when the lambda runs.
 */
package com.zenrovel.sdk.cashbutton.core

import org.json.JSONObject

private class RewardBannerUpdateRewardBannerSettingLog(
    private val success: JSONObject
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#RewardCpc")
            append(" -> ").append("updateRewardBannerSetting")
            append(" : ").append(success)
        }
    }
}
