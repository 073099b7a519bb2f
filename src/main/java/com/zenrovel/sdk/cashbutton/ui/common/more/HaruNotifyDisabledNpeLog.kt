/*
 * Returns one fixed log text for a NullPointerException when Haru notification is off.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object HaruNotifyDisabledNpeLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> useCashDisplay<Checked> -> useHaruNotification is false // NullPointerException"
}
