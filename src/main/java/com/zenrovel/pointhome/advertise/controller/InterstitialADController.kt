/*
 * Wraps the ad library's interstitial loader so a caller can request one full-screen ad for a
 * placement and hear its lifecycle through the optional lambda properties. loadAd builds a fresh
 * loader bound to the current Activity, adds the store URL and app credentials, then requests an
 * ad. The listener shows the ad as soon as it loads and forwards each event, handing the caller's
 * callback string back on failure and on close. onPause and onResume reach the live loader, and
 * onDestroy releases it and clears the context and every handler.
 */
package com.zenrovel.pointhome.advertise.controller

import android.app.Activity
import android.content.Context
import com.zenrovel.adcash.AdError
import com.zenrovel.adcash.AppKeySetting
import com.zenrovel.adcash.InterstitialAdType
import com.zenrovel.adcash.loader.InterstitialAdLoader
import com.zenrovel.pointhome.advertise.entity.ADLoadEntity
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

class InterstitialADController(var context: Context?) {

    companion object {
        private const val TAG = "[InterstitialADView]"
    }

    /**
     * Holds at most one loader. Each loadAd replaces it and onDestroy sets it to null.
     */
    private var interstitialLoader: InterstitialAdLoader? = null
    var onAdLoaded: ((InterstitialAdLoader.InterstitialExecutor, InterstitialAdType) -> Unit)? = null
    var onAdClicked: (() -> Unit)? = null
    var onAdFailed: ((String) -> Unit)? = null
    var onAdOpened: (() -> Unit)? = null
    /**
     * completed is passed straight through from the library's close event. callback is the string
     * that was given to loadAd.
     */
    var onAdClosed: ((completed: Boolean, callback: String) -> Unit)? = null

    /**
     * Failure goes to onAdFailed with callback in three cases: the context is not an Activity,
     * setup or the request throws, or the library reports onFailed.
     */
    internal fun loadAd(sectionID: ADLoadEntity, serviceData: PointHomeServiceData, callback: String) {
        LogTracer.d { "$TAG loadAd() called with placementID=${sectionID.placementID}" }
        try {
            val activity = context as? Activity
            if (activity == null) {
                LogTracer.e { "$TAG loadAd() -> context is not an Activity" }
                onAdFailed?.invoke(callback)
                return
            }

            // Releases the previous loader first, so repeated calls never leave an earlier one
            // alive.
            interstitialLoader?.onDestroy()
            interstitialLoader = InterstitialAdLoader(
                activity,
                sectionID.placementID,
                object : InterstitialAdLoader.InterstitialListener {
                    override fun onClicked() {
                        LogTracer.i { "$TAG AdCashCallback -> onClicked()" }
                        onAdClicked?.invoke()
                    }

                    override fun onClosed(completed: Boolean) {
                        LogTracer.i { "$TAG AdCashCallback -> onClosed()" }
                        onAdClosed?.invoke(completed, callback)
                    }

                    override fun onFailed(error: AdError) {
                        LogTracer.e { "$TAG AdCashCallback -> onFailed($error)" }
                        onAdFailed?.invoke(callback)
                    }

                    override fun onLoaded(executor: InterstitialAdLoader.InterstitialExecutor, adType: InterstitialAdType) {
                        LogTracer.i { "$TAG AdCashCallback -> onLoaded()" }
                        // The ad is shown before onAdLoaded runs, so the executor the caller
                        // receives is already displaying.
                        executor.show()
                        onAdLoaded?.invoke(executor, adType)
                    }

                    override fun onOpened() {
                        LogTracer.i { "$TAG AdCashCallback -> onOpened()" }
                        onAdOpened?.invoke()
                    }
                }
            )

            // The store URL is set only when every link in this chain is non-null. Otherwise the
            // step is skipped.
            serviceData.appSettingData?.app?.storeUrl?.let { storeUrl ->
                interstitialLoader?.externalStoreUrl(storeUrl)
                LogTracer.d { "$TAG externalStoreUrl set: $storeUrl" }
            }

            // Credentials are configured before requestAd is called.
            interstitialLoader?.setAppKeySetting(
                AppKeySetting(
                    serviceData.appID,
                    serviceData.appSecret,
                    true
                )
            )

            interstitialLoader?.requestAd()
            LogTracer.d { "$TAG loadAd() -> requestAd()" }
        } catch (exception: Exception) {
            LogTracer.e { "$TAG loadAd() Exception: ${exception.message}" }
            onAdFailed?.invoke(callback)
        }
    }

    internal fun onDestroy() {
        LogTracer.d { "$TAG onDestroy()" }
        interstitialLoader?.onDestroy()
        interstitialLoader = null
        // With context and handlers both cleared, a later loadAd only logs the not-an-Activity
        // error and notifies nobody.
        context = null

        onAdLoaded  = null
        onAdClicked = null
        onAdFailed  = null
        onAdOpened  = null
        onAdClosed  = null
    }

    /**
     * Does nothing until loadAd has created a loader.
     */
    internal fun onPause() {
        LogTracer.d { "$TAG onPause()" }
        interstitialLoader?.onPause()
    }

    internal fun onResume() {
        LogTracer.d { "$TAG onResume()" }
        interstitialLoader?.onResume()
    }
}
