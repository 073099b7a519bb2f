/*
 * Decides whether the battery-optimization exemption popup may appear and stores when it may next
 * be shown. hasBatteryOptimizationPopup tests its conditions in order, and the first match wins.
 * Inspecting mode, the "iron_1" user group and an unexpired show date each return false. Otherwise
 * it requires the relevant notification setting to be on and the app not yet ignoring battery
 * optimizations.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.isIgnoringBatteyOptimizations
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.base.BaseDateTime
import org.joda.time.DateTime

object BatteryOptimizationPopupHelper {

    const val NAME = "BatteryOptimizationPopupHelper"
    fun hasBatteryOptimizationPopup(context: Context): Boolean {
        return when {
            ZenrovelSDK.inspecting -> {
                LogTracer.i { NAME + " -> !hasPopup -> CashButtonConfig.inspecting : " + ZenrovelSDK.inspecting }; false
            }

            PrefRepository.Account.userGroupName == "iron_1" -> {
                LogTracer.i { NAME + " -> !hasPopup -> iron_1 level" }; false
            }

            PrefRepository.NotificationBar.isExpireBatteryOptimizationShowDateTime().not() -> {
                LogTracer.i { NAME + " -> !hasPopup -> " + PrefRepository.NotificationBar.showBatteryIgnorePupupDateTime }
                false
            }

            // For this app the Haru notification setting replaces the account's
            // allowNotificationBar flag, which the else branch uses.
            ZenrovelSDK.isHaruWeatherApp -> {
                LogTracer.i { NAME + " -> !hasPopup -> CashButtonConfig.isHaruWeatherApp " + AppConstants.Setting.NotificationBar.useHaruNotification }
                AppConstants.Setting.NotificationBar.useHaruNotification && context.isIgnoringBatteyOptimizations().not()
            }

            else -> PrefRepository.Account.allowNotificationBar && context.isIgnoringBatteyOptimizations().not()
        }
    }

    fun setBatteryOptimizationPopupShowDate() {
        // Stores the epoch millis of the current moment plus 14 days in the default time zone. For
        // example, a call at noon on day 10 stores noon on day 24.
        val dateTime: BaseDateTime = DateTime().plusDays(14)
        PrefRepository.NotificationBar.showBatteryIgnorePupupDateTime = dateTime.millis
    }
}
