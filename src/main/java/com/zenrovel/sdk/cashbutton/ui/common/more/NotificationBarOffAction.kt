/*
 * Turns the notification bar off: clears the stored preference, stops CashNotifyService and
 * unchecks the CashPop and screen switches along with it.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

internal class NotificationBarOffAction(
    private val fragment: MoreMainFragment,
) : () -> Unit {
    override fun invoke() {
        with(PrefRepository.Account) { allowNotificationBar = false }
        CashNotifyService.stop(fragment.parentActivity)

        fragment.binding.avtCpMmfSwitchCashpopService.isChecked = false
        fragment.binding.avtCpMmfSwitchScreenService.isChecked = false
    }
}
