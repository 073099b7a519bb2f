package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import ads.core.NativeAdOptions
import app.util.ClickHandler

/**
 * Carries the click handler and clickable views that ViewMapProvider requires, along with the ad
 * view, native ad options, and a single-icon AdChoices flag that defaults to true.
 */
data class NativeNormalAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeAdView,
    val nativeAdOptions: NativeAdOptions,
    val renderAdChoicesSingleIcon: Boolean = true
) : ViewMapProvider
