package com.zenrovel.sdk.cashbutton

import android.app.Application

/** The start-up synchronization that ZenrovelSDK.initializer schedules for the cash-button SDK type. */
internal object FlowInitialization {
    fun start() {
        InitializeCallback(ZenrovelSDK.appContext as Application).invoke(ZenrovelSDK.isInitialized)
    }
}
