/*
 * Builds a multi-line status message from the current SDK initialized flag and snooze preference
 * values, reading them anew at each invocation. trimIndent strips the shared leading indentation
 * so the block logs flush-left.
 */
package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object CashButtonStatusLog : (() -> String) {
    override fun invoke(): String {
        val sdk = ZenrovelSDK
        val snooze = PrefRepository.Snooze
        return """
                ZenrovelSDK -> cashButtonStatus {
                    isInitialized: ${sdk.isInitialized},
                    snoozeExpire: ${snooze.snoozeExpireDate},
                    PrefRepository.Snooze.isInfinityMode: ${snooze.isInfinityMode()}
                }   
                """.trimIndent()
    }
}
