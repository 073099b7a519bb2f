/*
 * Bundles the click handler, clickable views, target simple ad view and its config for one render
 * pass.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import app.util.ClickHandler
import ads.core.AdConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView

internal data class NativeSimpleAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeSimpleAdView,
    val nativeSimpleAdOptions: AdConfig,
) : ViewMapProvider
