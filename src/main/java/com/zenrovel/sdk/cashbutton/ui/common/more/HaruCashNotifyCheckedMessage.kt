/*
 * Builds the log text HaruCashNotifyToggle writes when turning on the full cash notification
 * throws NullPointerException.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

object HaruCashNotifyCheckedMessage : () -> String {
    override fun invoke(): String {
        return "MoreMainFragment -> useCashNotify<Checked> -> check-permission is false // ${NullPointerException::class.java.simpleName}"
    }
}
