/*
 * Sets the Haru notify switch from the app setting and the post-notification permission. When the
 * setting is on and permission is held, it checks the switch, stores useCash as true and
 * broadcasts a balance update. Without permission it asks the system and lets
 * HaruNotifyPermissionResultHandler uncheck the switch. When the setting is off, it only unchecks
 * the switch.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class HaruNotifyToggleAction(
    private val fragment: MoreMainFragment,
) : () -> Unit {
    override fun invoke() {
        if (AppConstants.Setting.NotificationBar.useHaruNotification) {
            if (NotifyHelper.checkAllowPostNotifyPermission(fragment.parentActivity)) {
                // Each binding access sits in a try, because a NullPointerException there leads to
                // logging and closing the parent activity instead of a crash.
                try {
                    fragment.binding.avtCpMmfSwitchHaruNotifyService.isChecked = true
                    PrefRepository.NotificationBar.useCash = true
                    FlowerBroadcast.updatedReceivableBalance()
                } catch (e: NullPointerException) {
                    LogTracer.e { HaruNotifyEnabledNpeLog() }
                    fragment.parentActivity.actionClose()
                }
            } else {
                NotifyHelper.checkAllowSystemNotification(
                    fragment.parentActivity,
                    HaruNotifyPermissionResultHandler(fragment),
                )
            }
        } else {
            try {
                fragment.binding.avtCpMmfSwitchHaruNotifyService.isChecked = false
            } catch (e: NullPointerException) {
                LogTracer.e { HaruNotifyDisabledNpeLog() }
                fragment.parentActivity.actionClose()
            }
        }
    }
}
