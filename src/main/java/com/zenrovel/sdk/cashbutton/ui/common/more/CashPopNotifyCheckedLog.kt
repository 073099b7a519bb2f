/*
 * Builds a multi-line log text from the two flags passed in and the two account notification
 * preferences. The preferences are read each time invoke runs, so the text shows their values at
 * logging time, not at construction.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CashPopNotifyCheckedLog(
    private val isNotibarSwitchOn: Boolean,
    private val isNotibarAllow: Boolean,
) : () -> String {
    override fun invoke(): String = """
                        MoreMainFragment -> CashPop-checked -> checkAllowNotificationToCashPop [
                            isNotibarSwitchOn: $isNotibarSwitchOn,
                            isNotibarAllow: $isNotibarAllow,
                            allowNotificationBar: ${PrefRepository.Account.allowNotificationBar},
                            allowCashPopNotificationBar: ${PrefRepository.Account.allowCashPopNotificationBar}
                        ]
                    """.trimIndent()
}
