/*
 * Returns one fixed log text each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object CashPopNotCheckedLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> checkPermissionCashPop !checked"
}
