package com.zenrovel.adcash.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.zenrovel.adcash.AdError
import com.zenrovel.adcash.AppKeySetting
import com.zenrovel.adcash.BannerAdSize

/**
 * Loads one banner for a placement. No ad network is attached, so requestAd answers
 * onFailed(NO_FILL) on the main thread; a request without keys or placement is INVALID_REQUEST.
 * Nothing is reported after onDestroy.
 */
class BannerAdLoader(
    private val activity: Context,
    private val placementID: String,
    private val bannerAdSize: BannerAdSize,
    private var bannerListener: BannerListener?,
) {
    interface BannerListener {
        fun onLoaded(adView: View, size: BannerAdSize)
        fun onClicked()
        fun onFailed(error: AdError)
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
            AdError(AdError.NO_FILL, "no ad for $placementID ($bannerAdSize)")
        }
        handler.post { bannerListener?.onFailed(error) }
    }

    fun onPause() = Unit

    fun onResume() = Unit

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        bannerListener = null
    }
}
