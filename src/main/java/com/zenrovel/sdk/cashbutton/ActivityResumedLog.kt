/*
 * Builds a lifecycle log line naming the activity's simple class name and the resumed event.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity

internal class ActivityResumedLog(private val appActivity: Activity) : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityResumed"
    }
}
