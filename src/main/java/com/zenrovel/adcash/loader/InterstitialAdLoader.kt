package com.zenrovel.adcash.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.zenrovel.adcash.AdError
import com.zenrovel.adcash.AppKeySetting
import com.zenrovel.adcash.InterstitialAdType

/**
 * Loads one interstitial for a placement. No ad network is attached, so requestAd answers
 * onFailed(NO_FILL) on the main thread; a request without keys or placement is INVALID_REQUEST.
 * Nothing is reported after onDestroy.
 */
class InterstitialAdLoader(
    private val activity: Activity,
    private val placementID: String,
    private var listener: InterstitialListener?,
) {
    interface InterstitialListener {
        fun onClicked()
        fun onClosed(completed: Boolean)
        fun onFailed(error: AdError)
        fun onLoaded(executor: InterstitialExecutor, adType: InterstitialAdType)
        fun onOpened()
    }

    /** Shows a loaded interstitial. */
    interface InterstitialExecutor {
        fun show()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var storeUrl = ""
    private var appKeySetting: AppKeySetting? = null

    fun externalStoreUrl(url: String) {
        storeUrl = url
    }

    fun setAppKeySetting(setting: AppKeySetting) {
        appKeySetting = setting
    }

    fun requestAd() {
        val error = if (appKeySetting == null || placementID.isEmpty()) {
            AdError(AdError.INVALID_REQUEST, "no app key or placement")
        } else {
            AdError(AdError.NO_FILL, "no ad for $placementID")
        }
        handler.post { listener?.onFailed(error) }
    }

    fun onPause() = Unit

    fun onResume() = Unit

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        listener = null
    }
}
