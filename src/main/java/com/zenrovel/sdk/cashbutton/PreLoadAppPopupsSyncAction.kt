/*
 * Action passed to popup synchronization during preload. It logs the step, initializes
 * ZenviTecHelper with the activity's application, and then reports ZenrovelSDK.isLoginVerify, as
 * read at that moment, to the caller's callback.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity

import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class PreLoadAppPopupsSyncAction(private val activity: Activity, private val callback: ((Boolean) -> Unit)) : (() -> Unit) {
    override fun invoke() {
        LogTracer.i { PreLoadAppPopupsLog.invoke() }
        ZenviTecHelper.init(activity.application)
        callback.invoke(ZenrovelSDK.isLoginVerify)
    }
}
