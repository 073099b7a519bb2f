/*
 * Handles any broadcast routed to it without checking the intent's action, so every delivery takes
 * the same path. PrefRepository.Account.allowNotificationBar is both read as a gate in
 * verifyAppStatus and rewritten in onReceive from the live permission check, so each run's result
 * decides whether the next run acts at all.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Acts only when the SDK is initialized and verifyAppStatus passes. It then restarts the
 * notification service if posting is permitted, and runs ZenviTecHelper.init either way.
 */
internal class BootReceiver : BroadcastReceiver() {

    companion object {
        const val NAME = "BootReceiver"
    }

    /**
     * Logs all three values first so a failed check can be traced, then requires every one to be
     * true. For example, cashButtonStatus true, isLogin true and allowNotificationBar false gives
     * false.
     */
    private fun verifyAppStatus(): Boolean {
        LogTracer.i {
            "$NAME -> onReceive -> { " +
                "CashButtonConfig.cashButtonStatus: ${ZenrovelSDK.cashButtonStatus}, " +
                "AppConstants.Account.isLogin: ${AppConstants.Account.isLogin}, " +
                "PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar}, " +
                " }"
        }
        return ZenrovelSDK.cashButtonStatus && AppConstants.Account.isLogin && PrefRepository.Account.allowNotificationBar
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context makes the broadcast a no-op. The intent is never read.
        context?.let {
            Log.e(NAME, " onReceive -> ZenrovelSDK.isInitialized " + ZenrovelSDK.isInitialized)

            // return@let leaves the let block, which is the whole body, so nothing below runs
            // before initialization.
            if (!ZenrovelSDK.isInitialized) {
                return@let
            }
            if (verifyAppStatus()) {
                LogTracer.i { "$NAME -> onReceive -> verifyAppStatus" }

                // The live permission is checked here because the stored flag that passed
                // verifyAppStatus may no longer match it.
                if (NotifyHelper.checkAllowPostNotifyPermission(context)) {
                    LogTracer.i { "$NAME -> onReceive -> verifyAppStatus -> is allow" }
                    // The stored flag is overwritten with the real permission state. Once it is
                    // false, later broadcasts fail verifyAppStatus and skip ZenviTecHelper.init
                    // too.
                    PrefRepository.Account.allowNotificationBar = true
                    CashNotifyService.start(it)
                } else {
                    LogTracer.i { "$NAME -> onReceive -> verifyAppStatus -> is not allow" }
                    PrefRepository.Account.allowNotificationBar = false
                }

                LogTracer.i { "$NAME -> onReceive -> startService -> ZenviTecBenefitHelper.init(it)" }
                // Runs whether or not the notification service was started.
                ZenviTecHelper.init(it)
            }
        }
    }
}
