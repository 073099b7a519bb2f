/*
 * Whatever the permission result, unchecks the Haru notify switch; isGranted is not read.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class HaruNotifyPermissionResultHandler(
    private val fragment: MoreMainFragment,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        try {
            fragment.binding.avtCpMmfSwitchHaruNotifyService.isChecked = false
        } catch (e: NullPointerException) {
            LogTracer.e { HaruNotifyPermissionNpeLog() }
            fragment.parentActivity.actionClose()
        }
    }
}
