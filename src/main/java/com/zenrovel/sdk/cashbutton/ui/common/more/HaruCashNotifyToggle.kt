/*
 * Handles a tap on the full cash notification switch through gates checked in order. When the
 * feature is off, the switch is forced off. When post-notification permission is missing, the
 * system check runs, and its callback unchecks the switch. Only when both checks pass is the
 * switch checked, the preference saved and FlowerBroadcast.updatedReceivableBalance called.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class HaruCashNotifyToggle(private val fragment: MoreMainFragment) : () -> Unit {

    override fun invoke() {
        /**
         * DISABLE
         */
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            try {
                fragment.binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = false
            } catch (e: NullPointerException) {
                LogTracer.e { HaruCashNotifyDisabledMessage() }
                fragment.parentActivity.actionClose()
            }
            return
        }
        /**
         * ENABLED
         */
        if (NotifyHelper.checkAllowPostNotifyPermission(fragment.parentActivity) == false) {
            NotifyHelper.checkAllowSystemNotification(
                fragment.parentActivity,
                HaruCashNotifyPermissionCallback(fragment),
            )
            return
        }
        /**
         * CHECKED
         */
        try {
            // These three steps run in order inside one try. If a NullPointerException occurs
            // partway, it is logged, the activity is closed and the remaining steps are skipped,
            // so the switch can end up checked without the preference being saved.
            fragment.binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = true
            PrefRepository.NotificationBar.useCashNotify = true
            FlowerBroadcast.updatedReceivableBalance()
        } catch (e: NullPointerException) {
            LogTracer.e { HaruCashNotifyCheckedMessage() }
            fragment.parentActivity.actionClose()
        }
    }
}
