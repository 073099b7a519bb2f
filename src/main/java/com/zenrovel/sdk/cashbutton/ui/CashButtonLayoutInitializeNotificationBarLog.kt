/*
 * Builds a multi-line log snapshot of three notification-bar settings, taken from PrefRepository
 * and AppConstants.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object CashButtonLayoutInitializeNotificationBarLog : () -> String {
    /**
     * The settings are read each time invoke runs, not when the object is created, so every
     * message shows their values at that moment; trimIndent removes the shared leading
     * indentation.
     */
    override fun invoke(): String = """
            CashButtonLayout -> initializeNotificationBar -> {
                PrefRepository.NotificationBar.initialize : ${PrefRepository.NotificationBar.initialize},
                AppConstants.Setting.NotificationBar.use: ${AppConstants.Setting.NotificationBar.use},
                PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar}
            }
        """.trimIndent()
}
