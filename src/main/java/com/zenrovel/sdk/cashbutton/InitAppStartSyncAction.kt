/*
 * Action handed to app-start synchronization: it logs the step, then initializes ZenviTecHelper
 * with the application it was constructed with.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Application

import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class InitAppStartSyncAction(private val application: Application) : (() -> Unit) {
    override fun invoke() {
        LogTracer.i { InitAppStartSyncLog.invoke() }
        ZenviTecHelper.init(application)
    }
}
