/*
 * Applies a notification permission result: a grant stores allowNotificationBar as true, while a
 * denial unchecks the notify and CashPop switches and leaves the preference untouched.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class NotifyBarPermissionResultHandler(
    private val fragment: MoreMainFragment,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            PrefRepository.Account.allowNotificationBar = true
        } else {
            fragment.binding.avtCpMmfSwitchNotifyService.isChecked = false
            fragment.binding.avtCpMmfSwitchCashpopService.isChecked = false
        }
    }
}
