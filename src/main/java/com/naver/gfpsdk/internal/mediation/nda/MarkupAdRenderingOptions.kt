/*
 * Bundles the options MarkupAdRenderer reads to build its web view renderer, and exposes
 * clickHandler through ClickHandlerProvider.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdSizeType
import ads.core.BannerAdOptions
import ad.format.AdType
import app.util.ClickHandler

internal data class MarkupAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mraidPlacementType: AdType,
    val useJsTag: Boolean,
    val layoutType: AdSizeType,
    val bannerAdOptions: BannerAdOptions
) : ClickHandlerProvider
