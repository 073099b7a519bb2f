/*
 * Returns one fixed log text for a NullPointerException when Haru notification is on.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object HaruNotifyEnabledNpeLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> useCashDisplay<Checked> -> useHaruNotification is true // NullPointerException"
}
