/*
 * Builds a fixed-format log text for the cash-acquire action that records the current private-DNS
 * advertise setting.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.AppConstants

internal object ActionCashAcquireLogMessage : () -> String {
    override fun invoke(): String = """
            CashButtonLayout -> actionCashAcquire {
                'check private DNS'
                AppDataStore.Advertise.usePrivateDns: ${AppConstants.Setting.Advertise.usePrivateDns}
            }
            """.trimIndent()
}
