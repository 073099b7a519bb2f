/*
 * Base for ad renderers that keeps the click handler and event listener handed over in render, and
 * passes click, mute and error callbacks to that listener. Clicks and mutes are sent as AdEvent
 * objects. render must run first. Before it, and after destroy or prepare, the listener is null
 * and events go nowhere.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads3.InternalSdk
import ads.core.AdError2
import app.util.ClickHandler

internal abstract class AbstractAdController<TRenderingOptions : ClickHandlerProvider>(
    val resolvedAd: AdResourceProvider
) : AdRenderer<TRenderingOptions> {

    private var _clickHandler: ClickHandler? = null
    var listener: AdRenderer.RenderEventListener? = null
        private set

    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.RenderEventListener) {
        _clickHandler = renderingOptions.clickHandler
        listener = callback
    }

    override fun destroy() {
        // Drops the click handler and listener handed over in render. Nothing is sent after
        // teardown.
        _clickHandler = null
        listener = null
    }

    /**
     * Uses the handler from the last render options. Before render or after destroy it falls back
     * to the SDK-wide handler, so callers always get a non-null handler.
     */
    final override fun getClickHandler(): ClickHandler = _clickHandler ?: InternalSdk.sdkProperties.clickHandler

    override fun onAdClicked() {
        listener?.onAdEvent(createAdEvent(AdEvent.AdEventType.AD_CLICKED))
    }

    override fun onAdError(error: AdError2) {
        listener?.onAdError(error)
    }

    override fun onAdMuted() {
        listener?.onAdEvent(createAdEvent(AdEvent.AdEventType.AD_MUTED))
    }

    override fun prepare() {
        listener = null
    }

    fun createAdEvent(type: AdEvent.AdEventType, extra: Map<String, String> = emptyMap()): AdEvent =
        SimpleAdEvent(type, extra)

    private class SimpleAdEvent(
        override val type: AdEvent.AdEventType,
        override val data: Map<String, String>
    ) : AdEvent
}
