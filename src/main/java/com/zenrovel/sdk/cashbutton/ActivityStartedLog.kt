package com.zenrovel.sdk.cashbutton

import android.app.Activity

/**
 * Also appends ZenrovelSDK.foregroundCount, read at invocation time rather than at construction.
 */
internal class ActivityStartedLog(private val appActivity: Activity) : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStarted ${ZenrovelSDK.foregroundCount} "
    }
}
