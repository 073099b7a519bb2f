/*
 * Builds a lifecycle log line naming the activity's simple class name and the stopped event.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity

internal class ActivityStoppedLog(private val appActivity: Activity) : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStopped"
    }
}
