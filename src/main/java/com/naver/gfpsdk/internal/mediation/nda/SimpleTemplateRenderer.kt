/*
 * Rich media renderer that builds a simple template binder into the media view group, replacing
 * whatever it held, and keeps the binder so destroy can release its ad.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdType
import ads.core.NativeAdOptions

/**
 * 리치미디어 Native SimpleTemplate 노출을 담당한다.
 */
internal class SimpleTemplateRenderer constructor(
    resolvedAd: AdResourceProvider,
    private val simpleTemplate: NativeVisualType,
    private val nativeAdOptions: NativeAdOptions,
    private val normalAd: NativeNormalAd
) : MediaRenderer(resolvedAd) {

    override val mediaType: AdType
        get() = AdType.RICH_MEDIA

    private var currentTemplate: SimpleTemplateBinder? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        super.render(context, renderingOptions, callback)

        val mediaViewGroup = renderingOptions.mediaViewGroup

        val view = simpleTemplate.createView(mediaViewGroup, nativeAdOptions, normalAd)

        mediaViewGroup.removeAllViews()
        mediaViewGroup.addView(view.adView)

        // Listeners go on before bind so events raised during preparation already reach the
        // callback, which must serve as both event and error listener.
        normalAd.setAdEventListener(callback)
        normalAd.setAdErrorListener(callback)

        view.bind(resolvedAd, renderingOptions.clickHandler)

        currentTemplate = view
    }

    override fun destroy() {
        super.destroy()
        currentTemplate?.destroy()
        // Nulling makes a repeated destroy skip the binder.
        currentTemplate = null
    }
}
