package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import ads.core.AdType
import ads.core.NativeAdOptions
import app.ads3.AdInfo
import app.ads3.AdStyleSlotsType
import app.ads3.AutoPlayConfig

/**
 * Media of a slots ad whose slots run in one horizontal line, in two parts stacked vertically:
 * the ad's main media on top (its video, else its image, as for an ad without slots) and the
 * slots in a line under it.
 */
internal class VerticalTwoPartMediaRenderer(
    adInfo: AdInfo,
    resolvedAd: AdResourceProvider,
    nativeAdOptions: NativeAdOptions,
    autoPlayConfig: AutoPlayConfig,
    slotsType: AdStyleSlotsType,
) : MediaRenderer(resolvedAd) {

    /** Construction fails when the ad has neither a main video nor a main image. */
    private val mainRenderer: MediaRenderer = runCatching<MediaRenderer> {
        OutStreamVideoRenderer(resolvedAd, NdaProviderHelper.nativeVideoOptions(adInfo, nativeAdOptions), autoPlayConfig)
    }.getOrElse {
        ImageAdRenderer(resolvedAd, AspectRatioImageView.AspectRatioImageViewFactory())
    }
    private val slotsRenderer = SlotsRenderer(resolvedAd, nativeAdOptions, slotsType)

    override val mediaType: AdType
        get() = AdType.RICH_MEDIA

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.RenderEventListener) {
        super.render(context, renderingOptions, callback)

        val mainPart = NdaMediaView(context)
        val slotsPart = FrameLayout(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(mainPart, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(slotsPart, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        renderingOptions.mediaViewGroup.run {
            removeAllViews()
            addView(column)
        }
        mainRenderer.render(context, renderingOptions.copy(mediaViewGroup = mainPart), callback)
        slotsRenderer.render(context, renderingOptions.copy(mediaViewGroup = slotsPart), callback)
    }

    override fun prepare() {
        super.prepare()
        mainRenderer.prepare()
        slotsRenderer.prepare()
    }

    override fun destroy() {
        super.destroy()
        mainRenderer.destroy()
        slotsRenderer.destroy()
    }
}
