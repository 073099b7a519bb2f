package com.zenrovel.sdk.cashbutton.core.common.cashscreen

import android.app.Activity
import android.app.Application
import com.zenrovel.sdk.cashbutton.core.cashscreen.IScreenHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The lock-screen ("cash screen") side of the SDK. The lock-screen module it drives is not
 * attached, so the screen is never available: the settings row stays hidden, start requests are
 * refused and only the stored unit ID and on/off flag are kept.
 */
object CashScreenHelper : IScreenHelper {

    override val screenAvailable: Boolean = false

    override fun initWithApplication(application: Application, unitID: String) {
        PrefRepository.CashScreen.unitID = unitID
    }

    override fun initialize(callback: () -> Unit) {
        if (screenAvailable) callback()
    }

    override fun launch(activity: Activity) {
        LogTracer.i { "CashScreenHelper -> launch -> available: $screenAvailable, on: ${isOn()}" }
    }

    override fun stopScreen() {
        setOn(false)
    }

    fun tryToScreenStart(activity: Activity, successHandler: () -> Unit = {}, requestStart: (Boolean) -> Unit = {}) {
        if (!screenAvailable) {
            requestStart(false)
            return
        }
        setOn(true)
        initialize {
            launch(activity)
            successHandler()
        }
        requestStart(true)
    }

    /** Forgets the screen's state (start-up failed or the account changed). */
    fun clearData() {
        setOn(false)
    }
}
