/*
 * Receives the preload login status, stores it on ZenrovelSDK, and derives the login and preload
 * flags from it. A logged-in status hands PreLoadAppPopupsSyncAction to popup synchronization. Any
 * other status initializes ZenviTecHelper here and passes false to the callback.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class PreLoadLoginStatusAction(
    private val activity: Activity,
    private val callback: ((Boolean) -> Unit)
) : ((FlowLogin.FlowLoginStatusType) -> Unit) {
    override fun invoke(status: FlowLogin.FlowLoginStatusType) {
        val sdk = ZenrovelSDK
        sdk.loginStatus = status
        // Only LOGIN sets both flags true; every other status sets both false.
        sdk.isLoginVerify = status == FlowLogin.FlowLoginStatusType.LOGIN
        sdk.isPreLoaded = sdk.isLoginVerify
        LogTracer.i { PreLoadLoginStatusLog(status).invoke() }

        if (sdk.isLoginVerify) {
            //--------------------------------
            // ZenviTec  - AppPopups Sync
            //--------------------------------
            AppDataStore.AppPopups.synchronization(PreLoadAppPopupsSyncAction(activity, callback))
            // Returning here skips the direct callback below.
            return
        }
        //--------------------------------
        // ZenviTec  - Init
        //--------------------------------
        ZenviTecHelper.init(activity.application)
        callback.invoke(sdk.isLoginVerify)
    }
}
