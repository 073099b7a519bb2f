/*
 * Supplies the asset config and cover-image view factory for rich media views.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal interface AdComponentFactory {
    val assetConfig: RichMediaAdView.AssetConfig
    val adViewFactory: RichMediaAdView.AdViewFactory<out CoverImageHolder>
}
