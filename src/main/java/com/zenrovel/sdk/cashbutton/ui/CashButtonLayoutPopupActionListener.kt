/*
 * Handles cash-box guide popup actions by logging each one at error level; only LANDING goes
 * further and opens a notification-setting popup on the layout's activity.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog

internal class CashButtonLayoutPopupActionListener(private val layout: CashButtonLayout) :
    CashBoxGuidePopupDialog.IPopupAction {
    override fun onAction(actionType: CashBoxGuidePopupDialog.PopupActionType) {
        LogTracer.e { CashButtonLayoutPopupActionLog(actionType)() }
        // Any other action type stops after the log call.
        if (actionType == CashBoxGuidePopupDialog.PopupActionType.LANDING) {
            // show() runs inside also, before the assignment, and the layout keeps a reference to
            // the shown dialog, replacing any dialog already held in that field.
            layout.notificationSettingPopupDialog = NotificationSettingPopupDialog(
                layout.activity,
                CashButtonLayoutNotificationSettingActionListener()
            ).also { it.show() }
        }
    }
}
