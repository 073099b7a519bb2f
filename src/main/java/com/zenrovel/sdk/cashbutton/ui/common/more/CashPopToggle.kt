/*
 * Handles a cash-pop switch tap in MoreMainFragment through gates checked in order. When the
 * feature is off, the switch is forced off. When post-notification permission is missing, the
 * system check starts, and its callback unchecks the switch. Otherwise, age verification runs, and
 * its callback moves on to the overlay permission check.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class CashPopToggle(private val fragment: MoreMainFragment) : () -> Unit {

    override fun invoke() {
        /**
         * DISABLE
         */
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            try {
                fragment.binding.avtCpMmfSwitchCashpopService.isChecked = false
            } catch (e: NullPointerException) {
                LogTracer.e { CashPopDisabledMessage() }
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
                CashPopPermissionCallback(fragment),
            )
            return
        }
        /*
         * CHECKED
         */
        if (fragment.context == null) return
        AgeVerifyHelper.ageVerify(
            fragment.parentActivity,
            callback = CashPopOverlayCallback(fragment),
        )
    }
}
