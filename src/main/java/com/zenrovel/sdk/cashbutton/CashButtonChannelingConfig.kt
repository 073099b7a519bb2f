/*
 * Singleton entry point for channeling. The host app sets userData, calls an initializer, then
 * calls start or showCashButton. Both of those calls first check that userData is present and
 * non-empty before handing off to ZenrovelSDK.
 */
package com.zenrovel.sdk.cashbutton

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.util.Log
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelUserData

@SuppressLint("LongLogTag")
object CashButtonChannelingConfig {
    const val TAG: String = "CashButtonChanneling#Config"

    var callbackHandler: ICashButtonChannelingCallback? = null
    private fun onLoginSuccess() {
        isLoaded = true
        callbackHandler?.onSuccess()
    }

    private fun onLoginFailure() {
        isLoaded = false
        callbackHandler?.onFailure()
    }

    /**
     * A null userData, an empty one, or any exception thrown while checking counts as unverified,
     * so callers take the error path.
     */
    private val isVerifiedUserData: Boolean
        get() = try {
            userData?.isNotEmpty() ?: false
        } catch (e: Exception) {
            false
        }

    var isLoaded: Boolean = false
    /**
     * Every assignment, null included, is mirrored into ZenrovelSDK.profileData so both hold the
     * same value.
     */
    var userData: ZenrovelUserData? = null
        set(value) {
            field = value
            ZenrovelSDK.profileData = value
        }

    @JvmStatic
    fun initializer(application: Application, appID: String, appSecret: String) {
        // This separate overload lets Java callers omit the market, and it passes "google"
        // explicitly.
        initializer(application, appID, appSecret, "google")
    }

    @JvmStatic
    fun initializer(application: Application, appID: String, appSecret: String, appMarket: String = "google") {
        ZenrovelSDK.initializer(application, appID, appSecret, appMarket)
    }

    @JvmStatic
    fun setDebugMode(value: Boolean) {
        ZenrovelSDK.debugMode = value
    }

    @JvmStatic
    fun start(activity: Activity, callbackHandler: ICashButtonChannelingCallback? = null) {
        if (!this.isVerifiedUserData) {
            Log.e(TAG, "ZenrovelUserData isNull!!")
            this@CashButtonChannelingConfig.onLoginFailure()
            return
        } else {
            // Stored only after verification and before ZenrovelSDK.start runs; passing no handler
            // replaces any earlier one with null.
            this@CashButtonChannelingConfig.callbackHandler = callbackHandler
            ZenrovelSDK.start(activity)
        }
    }

    @JvmStatic
    fun showCashButton(
        activity: Activity,
        callback: IButtonCallback?,
        useOverlayButton: Boolean,
        startPositionX: Float,
        startPositionY: Float
    ) {
        if (!this.isVerifiedUserData) {
            Log.e(TAG, "please set CashButtonChannelingConfig.userData")
            callback?.onSuccess(null)
            return
        } else {
            // Options are applied before show so the button appears with this overlay mode and
            // start position.
            ZenrovelSDK.setButtonOptions(
                useOverlayButton = useOverlayButton,
                startPositionX = startPositionX,
                startPositionY = startPositionY
            )
            ZenrovelSDK.show(activity, callback)
        }
    }
}
