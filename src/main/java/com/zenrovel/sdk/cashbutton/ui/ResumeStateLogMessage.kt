/*
 * Builds the on-resume log line from state read each time it is invoked, not at construction: the
 * layout's isAppPause flag, whether its activity is finishing, the result of NotifyHelper's
 * permission check for that activity, and the stored allowNotificationBar setting.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class ResumeStateLogMessage(private val layout: CashButtonLayout) : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> registerActivityEventCallbacks(onResume)" +
            " [ isAppPause: ${layout.isAppPause}," +
            "  activity.isFinishing: ${layout.activity.isFinishing}," +
            " NotifyHelper.checkAllowPostNotifyPermission(activity): ${NotifyHelper.checkAllowPostNotifyPermission(layout.activity)}," +
            " PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar} ]"
    }
}
