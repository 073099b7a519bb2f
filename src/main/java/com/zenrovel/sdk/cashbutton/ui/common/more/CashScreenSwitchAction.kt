/*
 * Aligns the notify switch with the stored notification-bar preference, starts or stops the cash
 * screen from that preference, then shows the screen's resulting state on its switch.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CashScreenSwitchAction(
    private val fragment: MoreMainFragment,
) : () -> Unit {
    override fun invoke() {
        // The switch is assigned only on a mismatch, so isChecked is left alone when it already
        // agrees.
        if (fragment.binding.avtCpMmfSwitchNotifyService.isChecked != PrefRepository.Account.allowNotificationBar) {
            fragment.binding.avtCpMmfSwitchNotifyService.isChecked = PrefRepository.Account.allowNotificationBar
        }

        if (PrefRepository.Account.allowNotificationBar) {
            CashScreenHelper.startScreen()
        } else {
            CashScreenHelper.stopScreen()
        }

        // isOn() is read after start or stop, so the switch reflects the helper's reported state
        // rather than the request.
        fragment.binding.avtCpMmfSwitchScreenService.isChecked = CashScreenHelper.isOn()
    }
}
