/*
 * Builds the log text CashPopPermissionCallback writes when resetting the cash-pop switch throws
 * NullPointerException.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

object CashPopPermissionMessage : () -> String {
    override fun invoke(): String {
        return "MoreMainFragment -> useCashPop<Checked> -> check-permission is false // ${NullPointerException::class.java.simpleName}"
    }
}
