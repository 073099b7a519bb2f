package com.naver.gfpsdk.internal.mediation.nda

/**
 * Supplies the asset config and the view factory for a rich media ad view.
 */
interface AdComponentFactory {
    fun getOptionsFactory() : RichMediaAdView.AssetConfig
    fun getEventFactory(): RichMediaAdView.AdViewFactory<out CoverImageHolder>
}
