/*
 * Wraps a native ad's assets container in an inner view of a type chosen by the subclass, then
 * hands it to subclass hooks for tracking. trackView checks its inputs and reuses an inner view
 * tagged KEY_INNER_AD_VIEW whose class equals innerAdViewClass. Otherwise it builds one by
 * reflection through a Context constructor, moves the assets container into it, and then calls
 * internalTrackView. untrackView empties the ad view's containers, optionally removes the inner
 * view, and then calls internalUntrackView.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.GfpNativeAdView
import ads.core.NativeAdOptions
import app.util.Preconditions
import ads.util.ViewUtils
import java.lang.reflect.InvocationTargetException

abstract class NativeNormalAdTracker<T : ViewGroup>(
    val nativeAdOptions: NativeAdOptions
) {
    /**
     * Reflection failures from building the inner view reach the caller; NativeNormalApi.trackView
     * catches them and reports them as a native rendering error.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun trackView(
        adView: GfpNativeAdView,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        Preconditions.checkNotNull(adView.context, "Context is null.")
        Preconditions.checkNotEmpty(clickableViews, "Clickable views")
        val assetsContainer = Preconditions.checkNotNull<ViewGroup>(
            adView.assetsContainer,
            "AssetsContainer is null."
        )
        // When the options say there is no media view, a GfpNativeAdView that still has a
        // mediaView fails this state check.
        if (!nativeAdOptions.hasMediaView()) {
            Preconditions.checkState(
                adView.mediaView == null,
                "MediaView is not needed because hasMediaView is set to false."
            )
        }
        var innerAdView = adView.findViewGroupByTag(KEY_INNER_AD_VIEW)
        // A null or wrong-class inner view also enters this branch; a wrong-class one is removed
        // from adView first.
        if (innerAdView?.javaClass != innerAdViewClass) {
            innerAdView?.let { adView.removeView(it) }
            // The assets container's current parent is reused only if both its tag and its class
            // match; otherwise a new inner view is built.
            innerAdView = assetsContainer.parent as? ViewGroup
            if (innerAdView?.tag != KEY_INNER_AD_VIEW || innerAdView?.javaClass != innerAdViewClass) {
                // The assets container is detached first because an Android view can have only one
                // parent, and addView below would otherwise fail.
                ViewUtils.detachFromParent(assetsContainer)
                val cls = innerAdViewClass
                // innerAdViewClass must declare a constructor that takes a single Context, or one
                // of the declared reflection exceptions is thrown.
                innerAdView = cls.getDeclaredConstructor(Context::class.java)
                    .newInstance(adView.context)
                innerAdView.tag = KEY_INNER_AD_VIEW
                innerAdView.addView(assetsContainer)
            }
            // Attaching the inner view to adView lets later trackView and untrackView calls look
            // it up by KEY_INNER_AD_VIEW.
            adView.addView(innerAdView!!)
        }
        // The unchecked cast holds because innerAdView is either a found view whose class equals
        // innerAdViewClass or one built from that class.
        @Suppress("UNCHECKED_CAST")
        internalTrackView(adView, innerAdView as T, clickableViews, friendlyObstructionViews)
    }

    /**
     * @param removeInnerAdView
     * true : remove both innerAdView and its all clickable views
     * false : remove only clickable views with preserving innerAdView
     */
    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        val innerAdView = adView.findViewGroupByTag(KEY_INNER_AD_VIEW)
        // With true, removeAllViews also pulls out the assets container, so the next trackView has
        // to build a new inner view. With false, the inner view stays in place, and only the
        // additional, AdChoices and media containers are emptied.
        if (removeInnerAdView && innerAdView != null) {
            innerAdView.removeAllViews()
            adView.removeView(innerAdView)
        }
        adView.additionalContainer.removeAllViews()
        if (adView.adChoicesView != null) {
            adView.adChoicesView!!.removeAllViews()
        }
        if (adView.mediaView != null) {
            adView.mediaView!!.removeAllViews()
        }
        internalUntrackView(adView)
    }


    abstract fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: T,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    )

    abstract fun internalUntrackView(adView: GfpNativeAdView)

    abstract val innerAdViewClass: Class<T>

    companion object {
        // Tag that marks the inner ad view inside a GfpNativeAdView.
        const val KEY_INNER_AD_VIEW = "gfp__ad__inner_ad_view"
    }
}
