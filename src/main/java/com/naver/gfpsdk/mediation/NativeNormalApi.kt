/*
 * Base for a mediated native ad that supplies assets and drives view tracking through its tracker.
 * Text assets are wrapped as DefaultLabelOption, while notice, extra text, extra images and style
 * default to null. trackView records the ad view weakly and tells the callback that tracking
 * started. It then passes the clickable views and the live friendly-obstruction views to the
 * tracker and reports success; any caught exception becomes onApiError with
 * NATIVE_RENDERING_ERROR. untrackView clears the record and delegates to the tracker, and it
 * empties the friendly-obstruction list even after a caught exception.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.GfpNativeAdView
import java.lang.ref.WeakReference
import ads.core.AdError2
import ads.core.AdMuteOption
import ads.core.AdStyleOption
import ads.core.DrawableAsset
import ads.core.ErrorCode
import ads.core.MediaData
import ads.core.MuteFeedback
import ads.core.NativeAdOptions
import ads.core.TextOption
import app.ads3.AdNetwork
import app.ads3.DefaultLabelOption
import ads.util.Logger

abstract class NativeNormalApi(
    val nativeAdOptions: NativeAdOptions,
    val callback: Callback
) : NativeAssetProvider {

    /**
     * Held weakly so that this object does not keep the ad view alive; getTrackedAdView returns
     * null once the view has been collected.
     */
    private var trackedAdView: WeakReference<GfpNativeAdView>? = null

    /**
     * Views registered before trackView go to the tracker as friendly obstructions; weak
     * references let collected views drop out.
     */
    private val friendlyMeasureViews: MutableList<WeakReference<View>> = ArrayList()

    abstract val renderType: AdNetwork

    abstract val tracker: NativeNormalAdTracker<out ViewGroup>

    abstract val mediaData: MediaData?

    abstract val iconAltText: String?

    abstract val mediaAltText: String?

    abstract val isAdInvalidated: Boolean

    override fun getAdvertiserNameWithOption(): TextOption? = toTextWithOption(advertiserName)

    override fun getBodyWithOption(): TextOption? = toTextWithOption(body)

    override fun getCallToActionWithOption(): TextOption? = toTextWithOption(callToAction)

    override fun getSocialContextWithOption(): TextOption? = toTextWithOption(socialContext)

    override fun getTitleWithOption(): TextOption? = toTextWithOption(title)

    override fun getNoticeWithOption(): TextOption? = null

    override fun getExtraText(key: String): String? {
        return null
    }

    override fun getExtraTextWithOption(key: String): TextOption? {
        return null
    }

    override fun getExtraImage(key: String): DrawableAsset? {
        return null
    }

    override fun getAdStyleOption(): AdStyleOption? = null

    override fun getNotice(): String? = null

    open val adChoicesData: AdMuteOption?
        get() = null

    open fun isCustomAdChoicesEnabled(): Boolean {
        return false
    }

    open fun muteAd(feedback: MuteFeedback) {}

    fun registerFriendlyObstructionView(view: View) {
        friendlyMeasureViews.add(WeakReference(view))
    }

    fun trackView(
        adView: GfpNativeAdView,
        clickableViews: Map<String, View>
    ) {
        try {
            // Tracking a second view only logs a message: the new view replaces the old record,
            // and the previous view is not untracked.
            if (getTrackedAdView() != null) {
                Logger.i(
                    LOG_TAG,
                    "A 'GfpNativeAdView' already exists that has been tracked."
                )
            }
            trackedAdView = WeakReference(adView)
            // onStartTrackingView fires before the tracker runs, so a callback can see it and then
            // get onApiError instead of onTrackViewSuccess if the tracker throws.
            callback.onStartTrackingView()
            tracker.trackView(adView, clickableViews, collectFriendlyObstructionViews())
            callback.onTrackViewSuccess(adView)
        } catch (e: Exception) {
            callback.onApiError(
                AdError2.Factory.create(
                    ErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
        }
    }

    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        try {
            // A mismatched view is only logged; the record is still cleared, and the given view is
            // untracked anyway.
            if (getTrackedAdView() != adView) {
                Logger.i(
                    LOG_TAG,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                )
            }
            trackedAdView = null
            tracker.untrackView(adView, removeInnerAdView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                AdError2.Factory.create(
                    ErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.message
                )
            )
        }
        friendlyMeasureViews.clear()
    }

    /**
     * Returns the same class the tracker uses to find or build the inner view.
     */
    fun getInnerAdViewClass(): Class<out View?> {
        return tracker.innerAdViewClass
    }

    internal fun getTrackedAdView(): GfpNativeAdView? {
        return if (trackedAdView != null) trackedAdView!!.get() else null
    }

    /**
     * A null string gives null, so a missing text asset produces no label option.
     */
    fun toTextWithOption(string: String?): TextOption? {
        return string?.let {
            DefaultLabelOption(it)
        }
    }

    /**
     * LinkedHashSet keeps registration order and drops a view registered twice, and references
     * already cleared are skipped.
     */
    fun collectFriendlyObstructionViews(): Set<View> {
        val views = LinkedHashSet<View>()
        for (ref in friendlyMeasureViews) {
            val view = ref.get()
            if (view != null) {
                views.add(view)
            }
        }
        return views
    }

    /**
     * Receives the events raised by trackView and untrackView: start, success or error for
     * tracking, and untrack or error for untracking.
     */
    interface Callback {
        fun onPrepared(nativeApi: NativeNormalApi)
        fun onStartTrackingView()
        fun onTrackViewSuccess(adView: View)
        fun onUntrackView()
        fun onApiError(error: AdError2)
    }

    companion object {
        private val LOG_TAG: String = NativeNormalApi::class.java.simpleName
    }

}
