/*
 * Builds the log text for the inspection view's synchronization event; needButtonAction appears
 * both as a field and inside the next-callback label.
 */
package com.zenrovel.sdk.cashbutton.ui

class SynchronizationLogMessage(private val needButtonAction: Boolean) : () -> String {
    override fun invoke(): String = """
                    CashButtonLayout -> init -> CashButtonInspectionBottomView -> onSynchronization {
                        needButtonAction: $needButtonAction,
                        nextCallback: 'synchronization($needButtonAction)'
                    }
                    """.trimIndent()
}
