/*
 * Rich media renderer that builds a slots view through the factory, binds the resolved ad's slots
 * to it and adds it to the media view group. Only one slots view is kept; a repeated render
 * removes and releases the previous one first.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdType
import ads.core.NativeAdOptions
import app.ads3.AdStyleSlotsType

/**
 * Slots Ad 를 렌더링 한다.
 */
internal class SlotsRenderer constructor(
    resolvedAd: AdResourceProvider,
    private val nativeAdOptions: NativeAdOptions,
    private val slotsType: AdStyleSlotsType,
    private val slotsViewFactory: NativeSlotsView.ViewFactory = InnerViewContainer.SlotsAdViewFactory()
) : MediaRenderer(resolvedAd) {

    override val mediaType: AdType
        get() = AdType.RICH_MEDIA

    private var currentSlots: NativeSlotsView? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        super.render(context, renderingOptions, callback)

        with(renderingOptions.mediaViewGroup) {
            currentSlots?.let {
                removeView(it)
                it.release()
            }
            // The default factory ignores the resolved theme and returns a new InnerViewContainer.
            val slotsView = slotsViewFactory.create(context, renderingOptions.resolvedTheme)
            currentSlots = slotsView
            slotsView.bindSlots(
                slotsType,
                resolvedAd.slots,
                renderingOptions.clickHandler,
                nativeAdOptions,
                callback
            )
            // Added after binding, so the view joins the group already filled.
            addView(slotsView)
        }
    }

    override fun destroy() {
        super.destroy()
        currentSlots?.release()
    }
}
