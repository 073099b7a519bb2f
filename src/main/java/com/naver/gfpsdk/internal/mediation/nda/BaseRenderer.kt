/*
 * Base for ad renderers that answer resource lookups from the resolved ad and relay render events
 * to listeners set by the caller. onPrepare starts the concrete renderer with a listener object
 * that reads the three listener fields each time an event arrives, so listeners set after
 * onPrepare still get events and, once destroy clears them, events are dropped. destroy clears the
 * listeners before destroying the renderer.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdError2
import ads.core.ExpandableAdEvent

internal abstract class BaseRenderer<TRenderingOptions : ClickHandlerProvider>(
    val resolvedAd: AdResourceProvider
) : AdAssetProvider {

    abstract val renderer: AdRenderer<TRenderingOptions>

    /**
     * All five lookups delegate to resolvedAd and return null when it has no resource for the key.
     */
    final override fun getMarkupResource(key: String): MarkupResource? = resolvedAd.getMarkupResource(key)

    final override fun getTrackingResource(key: String): TrackingResource? = resolvedAd.getTrackingResource(key)

    final override fun getImageResource(key: String): ImageResource? = resolvedAd.getImageResource(key)

    final override fun getVideoResource(key: String): VideoResource? = resolvedAd.getVideoResource(key)

    final override fun getLabelResource(key: String): LabelResource? = resolvedAd.getLabelResource(key)

    /**
     * Readable from outside, but only set through setAdErrorListener.
     */
    var errorListener: AdErrorListener? = null
        private set
    private var eventListener: AdEvent.AdEventListener? = null
    private var expandableAdEventListener: ExpandableAdEvent.ExpandableAdListener? = null

    fun setAdErrorListener(adErrorListener: AdErrorListener) {
        this.errorListener = adErrorListener
    }

    fun setAdEventListener(adEventListener: AdEvent.AdEventListener?) {
        this.eventListener = adEventListener
    }

    fun setExpandableEventListener(expandableAdEventListener: ExpandableAdEvent.ExpandableAdListener) {
        this.expandableAdEventListener = expandableAdEventListener
    }

    final override fun destroy() {
        // Clearing first means any event the renderer emits while being destroyed reaches no
        // listener.
        errorListener = null
        eventListener = null
        expandableAdEventListener = null
        renderer.destroy()
    }

    /**
     * Open so subclasses can extend preparation; an override that skips super never calls
     * renderer.render.
     */
    open fun onPrepare(context: Context, renderingOptions: TRenderingOptions) {
        renderer.render(
            context,
            renderingOptions,
            object : AdRenderer.RenderEventListener {
                override fun onAdError(error: AdError2) {
                    errorListener?.onAdError(error)
                }

                override fun onAdEvent(adEvent: AdEvent) {
                    eventListener?.onAdEvent(adEvent)
                }

                override fun onExpandableAdEvent(event: ExpandableAdEvent) {
                    expandableAdEventListener?.onExpandableAdEvent(event)
                }
            })
    }
}
