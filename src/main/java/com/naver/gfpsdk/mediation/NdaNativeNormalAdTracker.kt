/*
 * Binds a NativeNormalAd to a FrameLayout inner view of a GfpNativeAdView. Tracking prepares the
 * ad with the adView's context and with rendering options built from the click handler, the
 * clickable views, the adView itself and the native options. Untracking hands off to the ad's
 * untrackView.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.util.ClickHandler
import ads.core.NativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAdRenderingOptions

internal class NdaNativeNormalAdTracker(
    nativeAdOptions: NativeAdOptions,
    val nativeNormalAd: NativeNormalAd,
    val clickHandler: ClickHandler
) : NativeNormalAdTracker<FrameLayout>(nativeAdOptions) {
    /**
     * The inner ad view type that this tracker reports to the base tracker.
     */
    override val innerAdViewClass: Class<FrameLayout>
        get() = FrameLayout::class.java

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: FrameLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        val context: Context = adView.context
        nativeNormalAd.onPrepare(
            context,
            NativeNormalAdRenderingOptions(
                clickHandler,
                clickableViews,
                adView,
                nativeAdOptions
            )
        )
    }

    override fun internalUntrackView(adView: GfpNativeAdView) {
        nativeNormalAd.untrackView()
    }
}
