/*
 * Listener for the notification-setting popup that ignores every action type it receives.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog

internal class CashButtonLayoutNotificationSettingActionListener : NotificationSettingPopupDialog.IPopupAction {
    override fun onAction(actionType: NotificationSettingPopupDialog.PopupActionType) {
        // no follow-up action is needed here
    }
}
