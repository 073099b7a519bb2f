/*
 * Holds the host app's cash screen settings (fallback unit ID, callback, two optional landing menu
 * items) and drives turning the screen on. start checks the login guard, preloads the SDK, checks
 * notification permission, then sets the screen on, initializes it and launches it through
 * CashScreenHelper, and stop hands off to it.
 */
package com.zenrovel.sdk.cashbutton.core.cashscreen

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

object CashScreenConfig {
    internal const val NAME: String = "CashScreen#Config"

    /**
     * Used only when the stored preference unit ID is empty (see IScreenHelper.screenUnitID).
     */
    internal var screenUnitID: String = ""

    internal var callbackHandler: ICashScreenCallback? = null

    @JvmStatic
    fun setOnCashScreenCallback(callbackHandler: ICashScreenCallback? = null) {
        CashScreenConfig.callbackHandler = callbackHandler
    }

    internal const val LANDING_EXTRA: String = "Landing:for_CashScreen"
    /**
     * Both items stay null until setLandingIntent runs, and calling it with no arguments clears
     * them.
     */
    internal var firstMenuItem: ExtraMenuItem? = null
    internal var secondsMenuItem: ExtraMenuItem? = null
    fun setLandingIntent(firstMenuItem: ExtraMenuItem? = null, secondsMenuItem: ExtraMenuItem? = null) {
        this.firstMenuItem = firstMenuItem
        this.secondsMenuItem = secondsMenuItem
    }

    fun isOn(): Boolean = CashScreenHelper.isOn()

    fun start(activity: Activity) {

        // Check Login guard
        if (ZenrovelSDK.profileData == null && ZenrovelSDK.isCashButton.not()) {
            Log.e(NAME, "CashButtonChannelingConfig.userData isEmpty()!!!!!!!!!!!!!!")
            return
        }

        ZenrovelSDK.preLoad(activity = activity) { preLoadResult ->
            if (preLoadResult.not()) {
                return@preLoad
            }

            // The screen is only turned on once notifications are allowed
            NotifyHelper.checkAllowNotificationToScreen(activity = activity) {
                // Reads the preference after the permission check, so a denied permission ends
                // here and the screen is never set on.
                if (PrefRepository.Account.allowNotificationBar.not()) {
                    return@checkAllowNotificationToScreen
                }

                // The on flag is written before initialize, and launch runs only from initialize's
                // callback.
                CashScreenHelper.run {
                    setOn(true)
                    initialize {
                        launch(activity)
                    }
                }
            }
        }
    }

    /**
     * Does not clear the stored on flag itself.
     */
    fun stop() {
        CashScreenHelper.stopScreen()
    }

    data class ExtraMenuItem(
        var menuIconResID: Int,
        var intent: Intent,
        var menuName: String = ""
    )
}
