/*
 * Reacts to a notify bar change given two flags: it logs them, realigns the notify switch with the
 * stored preference, then branches. With the switch on and notification allowed, it runs age
 * verification and then the overlay permission check. With the switch on but not allowed, it
 * checks both switches. With the switch off, it unchecks CashPop.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class NotifyBarSwitchChangedHandler(
    private val fragment: MoreMainFragment,
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isNotibarSwitchOn: Boolean, isNotibarAllow: Boolean) {
        LogTracer.i { CashPopNotifyCheckedLog(isNotibarSwitchOn, isNotibarAllow)() }

        if (fragment.binding.avtCpMmfSwitchNotifyService.isChecked != PrefRepository.Account.allowNotificationBar) {
            fragment.binding.avtCpMmfSwitchNotifyService.isChecked = PrefRepository.Account.allowNotificationBar
        }

        if (isNotibarSwitchOn) {
            if (isNotibarAllow) {
                // A null context means the fragment is not attached, so age verification is
                // skipped.
                if (fragment.context != null) {
                    AgeVerifyHelper.ageVerify(fragment.parentActivity) {
                        CheckOverLayPermissionCallback(fragment)(it)
                    }
                }
            } else {
                fragment.binding.avtCpMmfSwitchNotifyService.isChecked = true
                fragment.binding.avtCpMmfSwitchCashpopService.isChecked = true
            }
        } else {
            fragment.binding.avtCpMmfSwitchCashpopService.isChecked = false
        }
    }
}
