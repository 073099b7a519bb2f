/*
 * Builds the log text CashPopToggle writes when unchecking the cash-pop switch throws
 * NullPointerException while the feature is off.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

object CashPopDisabledMessage : () -> String {
    override fun invoke(): String {
        return "MoreMainFragment -> useCashPop<Checked> -> useHaruNotification is false // ${NullPointerException::class.java.simpleName}"
    }
}
