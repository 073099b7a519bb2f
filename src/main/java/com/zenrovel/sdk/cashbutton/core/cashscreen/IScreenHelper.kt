/*
 * Defines the screen helper contract: unit ID and on flag come from PrefRepository, and lifecycle
 * methods default to no-ops.
 */
package com.zenrovel.sdk.cashbutton.core.cashscreen

import android.app.Activity
import android.app.Application
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

interface IScreenHelper {

    val screenAvailable: Boolean

    /**
     * Example: an empty stored unit ID falls back to CashScreenConfig.screenUnitID.
     */
    val screenUnitID: String get() {
        val prefUnitID = PrefRepository.CashScreen.unitID
        return prefUnitID.ifEmpty {
            CashScreenConfig.screenUnitID
        }
    }

    fun setOn(value: Boolean) {
        PrefRepository.CashScreen.setOn(value)
    }

    /**
     * An unavailable screen reports off even when the stored flag is on.
     */
    fun isOn(): Boolean = if (this@IScreenHelper.screenAvailable) PrefRepository.CashScreen.isOn() else false

    fun initWithApplication(application: Application, unitID: String) {
    }

    /**
     * The default never invokes callback.
     */
    fun initialize(callback: () -> Unit = {}) {
    }

    fun launch(activity: Activity) {
    }

    fun logoutScreen() {
    }

    fun startScreen() {
    }

    fun stopScreen() {
    }

    fun updateScreenProfile() {
    }
}
