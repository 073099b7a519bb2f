/*
 * Builds the log text HaruCashNotifyToggle writes when unchecking the full-notify switch throws
 * NullPointerException while the feature is off.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

object HaruCashNotifyDisabledMessage : () -> String {
    override fun invoke(): String {
        return "MoreMainFragment -> useCashNotify<Checked> -> useHaruNotification is false // ${NullPointerException::class.java.simpleName}"
    }
}
