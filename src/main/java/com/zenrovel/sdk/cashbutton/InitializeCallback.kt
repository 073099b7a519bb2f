/*
 * Callback for the initialization result. A false status returns at once with no side effects. A
 * true status saves ZenrovelSDK's app ID and secret to preferences, initializes the cash screen,
 * and then starts app-start synchronization, passing InitAppStartSyncAction as its action.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Application

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class InitializeCallback(private val application: Application) : ((Boolean) -> Unit) {
    override fun invoke(status: Boolean) {
        if (status.not()) {
            return
        }
        PrefRepository.App.updateAppData(ZenrovelSDK.appID, ZenrovelSDK.appSecret)
        CashScreenHelper.initialize()
        AppDataStore.appStartSynchronization(InitAppStartSyncAction(application))
    }
}
