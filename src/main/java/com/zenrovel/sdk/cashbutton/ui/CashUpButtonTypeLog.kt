/*
 * Builds a multi-line log message that embeds the given box type; trimIndent strips the shared
 * leading indentation so the braces line up.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType

internal class CashUpButtonTypeLog(
    private val cashUpBoxType: CashUpBoxType
) : () -> String {
    override fun invoke(): String =
        """
            CashButtonLayout -> setCashUpButton {
                AppDataStore.CashUpButton.getNextType: $cashUpBoxType
            }
            """.trimIndent()
}
