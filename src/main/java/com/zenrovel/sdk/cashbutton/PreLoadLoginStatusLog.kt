/*
 * Log message with the given login status and ZenrovelSDK.isLoginVerify, as read when invoked.
 */
package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

internal class PreLoadLoginStatusLog(private val status: FlowLogin.FlowLoginStatusType) : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> preLoad -> $status ${ZenrovelSDK.isLoginVerify}"
    }
}
