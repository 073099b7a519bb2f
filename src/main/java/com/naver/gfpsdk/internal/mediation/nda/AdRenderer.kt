/*
 * Defines a renderer lifecycle (prepare, render, destroy) plus click, error and mute hooks, with
 * rendering options that must provide click handling.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdError2
import ads.core.ExpandableAdEvent
import app.util.ClickHandler

internal interface AdRenderer<TRenderingOptions: ClickHandlerProvider> {
    fun prepare()

    fun render(
        context: Context,
        renderingOptions: TRenderingOptions,
        callback: RenderEventListener,
    )

    fun destroy()

    fun onAdClicked()

    fun onAdError(error: AdError2)

    fun onAdMuted()

    fun getClickHandler(): ClickHandler

    /**
     * Render callbacks go to this one listener, which joins ad events, errors and expandable-ad
     * events.
     */
    interface RenderEventListener : AdEvent.AdEventListener, AdErrorListener, ExpandableAdEvent.ExpandableAdListener {
        override fun onExpandableAdEvent(event: ExpandableAdEvent)
    }
}
