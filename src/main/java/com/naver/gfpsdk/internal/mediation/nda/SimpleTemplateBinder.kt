/*
 * Fills a simple template view with the resolved ad's assets and hands the resulting clickable
 * views to a NativeNormalAd for preparation. bind runs after construction, which already resolves
 * the ad view and the template container from itemView.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import ads.core.NativeAdOptions
import ads.core.ThemeUtils
import com.naver.gfpsdk.internal.mediation.nda.AdResourceProvider.Companion.toNativeAssetProvider
import app.util.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R

internal class SimpleTemplateBinder(
    private val itemView: View,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd
) {
    /**
     * itemView must itself be a GfpNativeAdView; any other view throws ClassCastException here.
     */
    val adView: GfpNativeAdView = itemView as GfpNativeAdView

    private val templateView : NativeSimpleTemplateView =
        itemView.findViewById(R.id.assets_container)

    /**
     * Releases the NativeNormalAd that the renderer also sets its listeners on.
     */
    fun destroy() {
        nativeNormalAd.destroy()
    }

    fun bind(
        resolvedAd: AdResourceProvider,
        clickHandler: ClickHandler
    ) {
        val theme = NdaProviderHelper.nativeTheme(nativeAdOptions).provider
        val isDarkTheme = ThemeUtils.isDarkTheme(theme, itemView.context)
        // Binding returns the clickable views; the dark flag comes from the theme in the options
        // and the current context.
        val bindResult = templateView.bindAndGetClickableViews(
            adView, resolvedAd.toNativeAssetProvider(), isDarkTheme
        )
        val options = NativeNormalAdRenderingOptions(
            clickHandler = clickHandler,
            clickableViews = bindResult,
            adView = adView,
            nativeAdOptions = nativeAdOptions,
            renderAdChoicesSingleIcon = false
        )
        nativeNormalAd.onPrepare(itemView.context, options)
    }
}
