package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import ads.core.AdChoicesLayout
import ads.core.AdMuteOption
import ads.core.AdProviderSource
import ads.core.AdType
import ads.core.MuteFeedback
import app.ads3.TrackerUtils

/**
 * Base of the native ad renderers. render puts the SDK's ad choices (an AdMuteView that
 * bindAdChoices places) unless the app shows its own, renders the ad's content, and makes the
 * main view and the host's clickable views open the ad's link. The media facts of the ad come
 * from the active media renderer: the media extension's when there is one, else the main media's.
 */
internal abstract class BaseNativeAdRenderer<TRenderingOptions : ClickHandlerProvider>(
    resolvedAd: AdResourceProvider,
    val adChoicesData: AdMuteOption?,
    val theme: AdProviderSource,
    private val mediaRenderer: MediaRenderer?,
    private val mediaExtensionRenderer: MediaRenderer?,
) : AbstractAdController<TRenderingOptions>(resolvedAd) {

    /** The media view of the last render, when the subclass keeps one. */
    var mediaView: View? = null

    val activeMediaRenderer: MediaRenderer?
        get() = mediaExtensionRenderer ?: mediaRenderer

    val adType: AdType
        get() = activeMediaRenderer?.mediaType ?: AdType.IMAGE

    /** -1 when there is no media or its size is unknown. */
    val mediaAspectRatio: Float
        get() = activeMediaRenderer?.getAspectRatio() ?: -1f

    /** No video controller is handed to the app; playback follows the ad's visibility. */
    val mediaInfo: Any?
        get() = null

    /** True when the app shows its own ad choices, so no AdMuteView is put. */
    open fun hasCustomAdChoices(renderingOptions: TRenderingOptions): Boolean = false

    abstract fun createMainView(renderingOptions: TRenderingOptions): View?

    abstract fun bindAdChoices(adMuteView: AdMuteView, renderingOptions: TRenderingOptions, adChoicesData: AdMuteOption)

    abstract fun renderContent(
        context: Context,
        renderingOptions: TRenderingOptions,
        adMuteView: AdMuteView?,
        callback: AdRenderer.RenderEventListener,
    )

    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.RenderEventListener) {
        super.render(context, renderingOptions, callback)

        val adMuteView = adChoicesData?.takeUnless { hasCustomAdChoices(renderingOptions) }?.let { data ->
            AdMuteView(context).also { view ->
                view.listener = object : AdChoicesLayout.Listener {
                    override fun onAdMuted(blockMsg: MuteFeedback) = handleMuteFeedback(blockMsg)

                    override fun onPrivacyClicked(privacyUrl: String) {
                        getClickHandler().handleClick(context, privacyUrl)
                    }
                }
                bindAdChoices(view, renderingOptions, data)
            }
        }
        renderContent(context, renderingOptions, adMuteView, callback)

        // The main view and the host's clickable views open the media's link, or the title's when
        // the media has none.
        val link = (resolvedAd.getImageAssetSource("main_image") ?: resolvedAd.getImageAssetSource("title"))?.link
        val clickViews = listOfNotNull(createMainView(renderingOptions)) + ((renderingOptions as? ViewMapProvider)?.clickableViews?.values ?: emptyList())
        clickViews.takeIf { link != null }?.forEach { it.setOnClickListener { view ->
            if (getClickHandler().handleClick(view.context, link!!.curl)) {
                TrackerUtils.fireAll(link.trackers)
                onAdClicked()
            }
        } }
    }

    /** The mute feedback is sent to its URL and the ad reports itself muted. */
    fun handleMuteFeedback(feedback: MuteFeedback) {
        TrackerUtils.sendRequest(feedback.url)
        onAdMuted()
    }

    override fun prepare() {
        super.prepare()
        activeMediaRenderer?.prepare()
        mediaView = null
    }

    override fun destroy() {
        super.destroy()
        mediaRenderer?.destroy()
        mediaExtensionRenderer?.destroy()
    }
}
