/*
 * Builds a multi-line log text showing the notification-bar initialize flag, the use setting and
 * the stored allowNotificationBar. Because it is an object, it reads these values anew on each
 * invoke, so they are current at logging time.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object ViewBaseProfileBindLog : () -> String {
    override fun invoke(): String = """
            MoreMainFragment -> viewBaseProfileBind -> {
                PrefRepository.NotificationBar.initialize : ${PrefRepository.NotificationBar.initialize},
                AppConstants.Setting.NotificationBar.use: ${AppConstants.Setting.NotificationBar.use},
                PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar}
            }
        """.trimIndent()
}
