/*
 * Builds the log text for initialization status, reading the SDK's initialized flag and button
 * status each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ZenrovelSDK

internal object InitStatusLogMessage : () -> String {
    override fun invoke(): String = """
                    CashButtonLayout -> init {
                        isInitialized: ${ZenrovelSDK.isInitialized}, 
                        cashButtonStatus: ${ZenrovelSDK.cashButtonStatus}
                    }
                    """.trimIndent()
}
