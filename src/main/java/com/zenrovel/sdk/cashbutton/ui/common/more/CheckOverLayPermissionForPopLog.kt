/*
 * Builds a multi-line log text combining the two flags given at construction with the app flag
 * from ZenrovelSDK and two account notification preferences.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CheckOverLayPermissionForPopLog(
    private val hasPermission: Boolean,
    private val isRequestPermission: Boolean,
) : () -> String {
    /**
     * The shared values are read when invoke runs, so a deferred call logs their values at that
     * moment.
     */
    override fun invoke(): String = """
                MoreMainFragment -> checkOverLayPermissionForPop {
                    isHaruWeatherApp: ${ZenrovelSDK.isHaruWeatherApp},
                    hasPermission: $hasPermission,
                    isRequestPermission: $isRequestPermission,
                    allowNotificationBar: ${PrefRepository.Account.allowNotificationBar},
                    allowCashPopNotificationBar: ${PrefRepository.Account.allowCashPopNotificationBar}
                }
            """.trimIndent()
}
