/*
 * Runs the preload step as a callable. If the SDK is already preloaded and login-verified, it
 * reports the result at once. Otherwise it initializes the SDK from the activity's application
 * when needed. Then, if the cash button is enabled and Google Play services report SUCCESS, it
 * hands off to requestLoginFlow with a PreLoadLoginStatusAction wrapping the same callback.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.util.Log
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

internal class PreLoadAction(
    private val callback: (isLoaded: Boolean) -> Unit,
    private val activity: Activity
) : () -> Unit {

    private companion object {
        const val TAG = "ZenrovelSDK"
        const val LINK_INITIALIZER = "https://docs.sdk.example/android-sdk/"
    }

    /**
     * Both flags must be true, and isLoginVerify is what gets passed on, so this branch reports
     * true.
     */
    override fun invoke() = when (ZenrovelSDK.isPreLoaded && ZenrovelSDK.isLoginVerify) {
        true -> {
            LogTracer.i { PreLoadIsLoadedLog() }
            callback.invoke(ZenrovelSDK.isLoginVerify)
        }
        else -> {
            LogTracer.i { PreLoadInitStatusLog(sdk = ZenrovelSDK)() }

            // Initializing here lets the flow continue, yet the error banner is still logged.
            if (!ZenrovelSDK.isInitialized) {
                ZenrovelSDK.initializer(activity.application)

                val errorMessage = "ZenrovelSDK is not initialized in your Application!!!!!!!!!!!!!!!!!!!"
                Log.e(TAG, "****************************AvatyeSDK*************************************")
                Log.e(TAG, "* $errorMessage")
                Log.e(TAG, "* Please reference to $LINK_INITIALIZER")
                Log.e(TAG, "****************************AvatyeSDK*************************************")
            }

            // the login flow runs only when the cash button is enabled and Play Services are available
            when (ZenrovelSDK.cashButtonStatus) {
                true -> when (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity)) {
                    ConnectionResult.SUCCESS -> {
                        ZenrovelSDK.requestLoginFlow(activity, PreLoadLoginStatusAction(activity, callback))
                    }
                    else -> Unit
                }
                else -> {
                    // With the cash button disabled, the result is false and no login is
                    // attempted.
                    callback.invoke(false)
                    LogTracer.i { PreLoadStatusSnapshotLog() }
                }
            }
        }
    }
}
