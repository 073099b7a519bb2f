/*
 * Subclasses attach and detach tracking for a simple native ad view, given its
 * friendly-obstruction views and ad config.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.gfpsdk.GfpNativeSimpleAdView
import ads.core.AdConfig

abstract class NativeSimpleAdTracker(val nativeSimpleAdOptions: AdConfig) {
    abstract fun trackView(adView: GfpNativeSimpleAdView, friendlyObstructionViews: Set<View>)

    abstract fun untrackView(adView: GfpNativeSimpleAdView)
}
