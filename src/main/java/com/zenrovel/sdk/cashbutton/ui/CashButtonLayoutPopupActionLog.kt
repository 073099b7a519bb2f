/*
 * Formats a multi-line log message naming which CashBoxGuidePopupDialog action fired, using the
 * enum constant's name.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog

internal class CashButtonLayoutPopupActionLog(
    private val actionType: CashBoxGuidePopupDialog.PopupActionType
) : () -> String {
    /**
     * trimIndent strips the common indentation, so the deep nesting in the source does not appear
     * in the message.
     */
    override fun invoke(): String = """
                        CashButtonLayout -> CashBoxGuidePopupDialog::onAction {
                            actionType: ${actionType.name}
                        }
                        """.trimIndent()
}
