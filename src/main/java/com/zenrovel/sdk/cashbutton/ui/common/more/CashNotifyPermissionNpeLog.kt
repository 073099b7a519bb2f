/*
 * Returns one fixed log text for a NullPointerException on the cash notify path.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object CashNotifyPermissionNpeLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> useCashNotify<Checked> -> check-permission is true // NullPointerException"
}
