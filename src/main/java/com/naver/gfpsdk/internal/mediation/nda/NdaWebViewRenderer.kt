/*
 * Drives an ad web view whose markup is loaded with an OMID script injected. Each fill builds a
 * GladMediatorWebController around the view, which then receives glad-mediator and ad-mute command
 * URIs. JS-tag command URIs are acted on here only when the NDA options enable the JS tag. The
 * bridge calls back with resize requests, which are checked against the layout type and applied to
 * the container, and with meta and mute events, which go to the listener. Success and failure
 * share one flag, so the listener hears at most one of onAdLoaded or onAdError.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import app.ads3.AdSize2
import ads.core.AdSizeType
import ad.format.AdType
import app.ads3.OmidManager
import app.util.ClickHandler
import app.util.DefaultClickHandler
import ads.util.Logger
import webview.AdWebViewController
import webview.WebViewErrorCode

import webview.AdWebViewRenderingOptions
import webview.BaseWebView
import webview.ResponseSize

/**
 * Renders NDA ads in a web view and forwards their JS commands to a [GladMediatorWebController].
 */
internal class NdaWebViewRenderer(
    context: Context,
    adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
) :
    AdWebViewController(context, adWebViewRenderingOptions) {

    private val jsTagMode = ndaAdWebViewRenderingOptions.useJsTag
    /**
     * Shared by notifyAdLoaded and notifyAdError, so a FAIL_LOAD arriving after a success is
     * ignored, and the reverse as well.
     */
    private var adLoadNotified = false

    /**
     * Null until fillContentInternal runs and again after destroy, so every forwarding call uses a
     * safe call and does nothing in those windows.
     */
    var jsBridge: GladMediatorWebController? = null

    /**
     * Starts as the size given at creation and changes only through applySize.
     */
    var currentSize: ResponseSize = adWebViewRenderingOptions.adWebViewSize
        private set

    override fun destroy() {
        // The bridge is released before super.destroy tears down the base controller.
        jsBridge?.destroy()
        jsBridge = null
        super.destroy()
    }

    fun createAdSize(): AdSize2 {
        // A width of -1 stands for a fluid width.
        return AdSize2(currentSize.width, currentSize.height)
    }

    override fun fillContentInternal(adWebView: BaseWebView, html: String) {
        // A new bridge is built on every fill and replaces any earlier one; the cast relies on
        // createAdWebView having produced an AdWebView.
        jsBridge = GladMediatorWebController(
            suggestedContext, adWebViewContainer, adWebView as AdWebView,
            renderingOptions, ndaAdWebViewRenderingOptions,
            object : GladMediatorWebController.Listener {
                override fun onResize(width: Int, height: Int) {
                    // Each branch pairs lazy width and height checks: a fluid axis also accepts
                    // -1, and otherwise an axis needs a positive value. For example, FLUID_WIDTH
                    // with (-1, 0) keeps width -1 but replaces the height, since 0 fails.
                    val (isValidWidth, isValidHeight) = when (ndaAdWebViewRenderingOptions.layoutType) {
                        AdSizeType.FIXED -> { { width > 0 } to { height > 0 } }
                        AdSizeType.FLUID_WIDTH -> { { width == -1 || width > 0 } to { height > 0 } }
                        AdSizeType.FLUID_HEIGHT -> { { width > 0 } to { height == -1 || height > 0 } }
                        AdSizeType.FLUID -> { { width == -1 || width > 0 } to {height == -1 || height > 0} }
                    }
                    // A rejected axis falls back to the size from the rendering options, not to
                    // currentSize.
                    applySize(ResponseSize(
                        width = if (isValidWidth()) width else renderingOptions.adWebViewSize.width,
                        height = if (isValidHeight()) height else renderingOptions.adWebViewSize.height
                    ))
                }

                override fun onAdMetaChanged(params: Map<String, String>) {
                    listener?.onAdMetaChanged(params)
                }

                override fun onAdMuted() {
                    listener?.onAdMuted()
                }
            }
        )
        adWebView.loadHtml(OmidManager.injectOmidScriptIntoAdm(html))
    }


    override fun handleFailedToLoad(errorCode: WebViewErrorCode) {
        notifyAdError(errorCode)
    }

    override fun handleAdCommanded(uri: Uri) {
        // Dispatch is by URI scheme; the JS-tag scheme is checked again against jsTagMode inside
        // handleJsTagCommand.
        when (RichMediaType.fromKey(uri.scheme)) {
            RichMediaType.GFP_TAG -> handleJsTagCommand(uri)
            RichMediaType.GLAD_MEDIATOR, RichMediaType.GLAD_AD_MUTE -> jsBridge?.handleCommand(uri)
            else -> Logger.i(LOG_TAG, "${uri.scheme} is not supported scheme.")
        }
    }

    override fun handleSuccessToLoad() {
        jsBridge?.handlePageLoad()
        // In JS-tag mode a finished page load is not a success; the ad is reported only when a
        // FINISH_LOAD command arrives.
        if (!jsTagMode) {
            notifyAdLoaded()
        }
    }

    fun resumeAdWebView() {
        jsBridge?.resume()
    }

    fun pauseAdWebView() {
        jsBridge?.pause()
        (adWebView as AdWebView?)?.startOmidSession()
    }

    /**
     * The view is built with the application context, while sizing uses suggestedContext.
     */
    override fun createAdWebView(): AdWebView {
        return AdWebView(applicationContext, renderingOptions)
    }

    override fun handleConfigurationChange() {}

    /**
     * Layout params are replaced on every call, centered in the parent, but onAdResize fires only
     * when the new size differs from the previous one.
     */
    fun applySize(value: ResponseSize) {
        val widthPx = value.getWidthInPixels(suggestedContext).toInt()
        val heightPx = value.getHeightInPixels(suggestedContext).toInt()
        adWebViewContainer.layoutParams = RelativeLayout.LayoutParams(widthPx, heightPx)
            .apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        val old = currentSize
        currentSize = value
        if (old != value) {
            listener?.onAdResize()
        }
    }

    private fun handleJsTagCommand(uri: Uri) {
        // Without JS-tag mode this scheme is logged and dropped, just like an unknown one.
        if (!jsTagMode) {
            Logger.i(LOG_TAG, "\"${uri.scheme} is not supported scheme.\"")
            return
        }

        when(LoadStatus.fromKey(uri.host)) {
            LoadStatus.FINISH_LOAD -> notifyAdLoaded()
            LoadStatus.FAIL_LOAD -> notifyAdError(WebViewErrorCode.FAILED_TO_LOAD)
            LoadStatus.NOT_SUPPORTED -> Logger.i(LOG_TAG, "${uri.host} is not supported JS-Tag command.")
        }
    }

    private fun notifyAdLoaded() {
        // A repeated FINISH_LOAD therefore neither starts a second OMID session nor reports twice.
        if (!adLoadNotified) {
            (adWebView as AdWebView?)?.initOmidSession()
            listener?.onAdLoaded()
            adLoadNotified = true
        }
    }

    private fun notifyAdError(errorCode: WebViewErrorCode) {
        if (!adLoadNotified) {
            listener?.onAdError(errorCode)
            adLoadNotified = true
        }
    }

    /**
     * Because the required NDA options come after the defaulted parameters, Kotlin callers that
     * skip those defaults must pass the options by name.
     */
    class NdaRendererFactory @JvmOverloads constructor(
        private val baseUrl: String,
        private val mraidPlacementType: AdType = AdType.INLINE,
        private val clickHandler: ClickHandler = DefaultClickHandler(),
        private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
    ) : AdWebViewController.Factory {

        override fun create(
            context: Context,
            adWebViewSize: ResponseSize
        ): AdWebViewController {
            // The requested size becomes the renderer's initial currentSize and the fallback for
            // rejected resizes.
            val renderingOptions = AdWebViewRenderingOptions(
                baseUrl, adWebViewSize, mraidPlacementType, clickHandler,
            )
            return NdaWebViewRenderer(
                context, renderingOptions, ndaAdWebViewRenderingOptions
            )
        }
    }

    companion object {
        private val LOG_TAG = NdaWebViewRenderer::class.java.simpleName
    }
}
