/*
 * Returns one fixed log text for a NullPointerException on the permission check path.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object HaruNotifyPermissionNpeLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> useCashDisplay<Checked> -> check-permission is false // NullPointerException"
}
