/*
 * Builds a log message that reads ZenrovelSDK.useCustomCashButton on every call, so each message
 * shows the flag's current value.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ZenrovelSDK

internal object DashBoardLog : () -> String {
    override fun invoke(): String =
        """
            CashButtonLayout -> showDashBoard { 
                useCustomButton: ${ZenrovelSDK.useCustomCashButton}
            }
            """.trimIndent()
}
