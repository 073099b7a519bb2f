/*
 * Links a loaded native simple ad to its view. Tracking gives the ad a click handler, one
 * clickable view under the key "main_image", the ad view and the options. Untracking empties the
 * view's containers and then tells the ad to stop tracking.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import app.util.ClickHandler
import ads.core.AdConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAdRenderingOptions

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: AdConfig,
    val nativeSimpleAd: NativeSimpleAd,
    val clickHandler: ClickHandler,
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {

    override fun trackView(adView: GfpNativeSimpleAdView, friendlyObstructionViews: Set<View>) {
        // When the options are skippable, the whole ad view is clickable; otherwise only the media
        // view is.
        val clickableViews = mapOf(
            "main_image" to
                    if (nativeSimpleAdOptions.isSkippable) {
                        adView
                    } else {
                        adView.mediaView
                    }
        )

        nativeSimpleAd.onPrepare(
            adView.context,
            NativeSimpleAdRenderingOptions(clickHandler, clickableViews, adView, nativeSimpleAdOptions)
        )
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        nativeSimpleAd.untrackView()
    }
}
