/*
 * Only checks the notify switch; it stores no preference and starts no service.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal class NotificationBarOnAction(
    private val fragment: MoreMainFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.binding.avtCpMmfSwitchNotifyService.isChecked = true
    }
}
