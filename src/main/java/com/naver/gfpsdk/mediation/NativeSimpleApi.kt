package com.naver.gfpsdk.mediation

import android.view.View
import ads.core.AdConfig
import ads.core.AdError2
import ads.core.ErrorCode
import ads.core.MediaData
import ads.util.Logger
import com.naver.gfpsdk.GfpNativeSimpleAdView
import java.lang.ref.WeakReference

/**
 * The native simple counterpart of NativeNormalApi: a loaded ad's image, media and tracking, bound
 * to one GfpNativeSimpleAdView at a time. Tracking outcomes go to the adapter through Callback.
 */
abstract class NativeSimpleApi(
    val nativeSimpleAdOptions: AdConfig,
    val callback: Callback
) : NativeSimpleAssetProvider {

    /**
     * Held weakly, so this API never keeps a detached ad view or obstruction view alive.
     */
    private var trackedAdViewRef: WeakReference<GfpNativeSimpleAdView>? = null

    private val friendlyMeasureViews: MutableList<WeakReference<View>> = ArrayList()

    abstract val tracker: NativeSimpleAdTracker

    abstract val mediaData: MediaData?

    abstract val mediaAltText: String?

    abstract val isAdInvalidated: Boolean

    /**
     * The view tracked now; null when nothing was tracked, after untrackView, or once collected.
     */
    internal val trackedAdView: GfpNativeSimpleAdView?
        get() = trackedAdViewRef?.get()

    fun registerFriendlyObstructionView(view: View) {
        friendlyMeasureViews.add(WeakReference(view))
    }

    fun trackView(adView: GfpNativeSimpleAdView) {
        try {
            if (trackedAdView != null) {
                Logger.i(LOG_TAG, "A 'GfpNativeSimpleAdView' already exists that has been tracked.")
            }
            trackedAdViewRef = WeakReference(adView)
            callback.onStartTrackingView()
            tracker.trackView(adView, collectFriendlyObstructionViews())
            callback.onTrackViewSuccess(adView)
        } catch (e: Exception) {
            callback.onApiError(
                AdError2.create(ErrorCode.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_RENDER_NATIVE_AD", e.message)
            )
        }
    }

    fun untrackView(adView: GfpNativeSimpleAdView) {
        try {
            if (trackedAdView != adView) {
                Logger.i(LOG_TAG, "Attempt to 'untrackView' with a different View than previously tracked.")
            }
            trackedAdViewRef = null
            tracker.untrackView(adView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                AdError2.create(ErrorCode.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_UNTRACK", e.message)
            )
        }
        friendlyMeasureViews.clear()
    }

    private fun collectFriendlyObstructionViews(): Set<View> =
        friendlyMeasureViews.mapNotNullTo(LinkedHashSet()) { it.get() }

    interface Callback {
        fun onPrepared(api: NativeSimpleApi)
        fun onStartTrackingView()
        fun onTrackViewSuccess(view: View)
        fun onUntrackView()
        fun onApiError(error: AdError2)
    }

    companion object {
        private val LOG_TAG: String = NativeSimpleApi::class.java.simpleName
    }
}
