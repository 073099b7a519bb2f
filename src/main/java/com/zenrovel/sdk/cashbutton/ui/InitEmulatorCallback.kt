/*
 * Continues initialization once emulator detection starts. An already verified login goes straight
 * to popup synchronization and InitSuccessCallback; otherwise the login flow runs with
 * FlowLoginCallback.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.EmulatorDetectHelper
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

class InitEmulatorCallback(private val activity: Activity, private val callback: ICashButtonCallback, private val withInVisibleStart: Boolean) : () -> Unit {
    override fun invoke() {
        // Detection starts before either branch, so it runs whether or not login is already
        // verified.
        EmulatorDetectHelper().startEmulatorDetect(activity, AppConstants.Setting.AppInfo.emulatorDetectorVersion)
        if (ZenrovelSDK.isLoginVerify) {
            AppDataStore.AppPopups.synchronization(InitSuccessCallback(activity, callback, withInVisibleStart))
        } else {
            FlowLogin(FlowLoginCallback(activity, callback, withInVisibleStart)).requestFlow()
        }
    }
}
