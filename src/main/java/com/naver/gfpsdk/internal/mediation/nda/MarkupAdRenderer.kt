/*
 * Renders web-markup ads by building an NdaWebViewRenderer from the resolved ad's main markup
 * resource and the caller's rendering options, then feeding the markup into it. render creates the
 * renderer, stores it in controller, attaches an inner ControllerListener and fills content, and
 * any throwable in that sequence becomes a LOAD_ERROR through onAdError. ControllerListener turns
 * web view callbacks into ad events on the inherited listener, or into the base class's error,
 * click and mute handlers. prepare detaches the listener and destroys the current renderer before
 * clearing controller.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdError2
import ads.core.ErrorCode
import app.util.Preconditions
import webview.AdWebViewRenderingOptions
import webview.WebViewControllerListener
import webview.WebViewErrorCode

/**
 * NDA에서 웹 기반 광고 소재를 렌더링하는 클래스입니다.
 */
internal class MarkupAdRenderer(resolvedAd: AdResourceProvider) :
    AbstractAdController<MarkupAdRenderingOptions>(resolvedAd) {

    /**
     * Looked up once at construction and passed through Preconditions.checkNotNull with the
     * message below, so every render call works from the same markup.
     */
    private val mainMarkup: MarkupResource =
        Preconditions.checkNotNull<MarkupResource>(resolvedAd.getResource("main_markup"), "Main markup is required.")
    /**
     * Holds the renderer from the latest render call; only this class sets it, and prepare clears
     * it.
     */
    var controller: NdaWebViewRenderer? = null
        private set

    override fun render(
        context: Context,
        renderingOptions: MarkupAdRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        super.render(context, renderingOptions, callback)

        try {
            // NdaWebViewRenderer 생성
            var viewOptions = AdWebViewRenderingOptions(
                mainMarkup.baseUrl,
                mainMarkup.responseSize,
                renderingOptions.mraidPlacementType,
                renderingOptions.clickHandler
            )
            var requestOptions = NdaAdWebViewRenderingOptions(
                renderingOptions.useJsTag,
                renderingOptions.layoutType,
                NdaProviderHelper.bannerExtraParams(renderingOptions.bannerAdOptions),
                NdaProviderHelper.bannerTheme(renderingOptions.bannerAdOptions).provider
            )

            val renderer = NdaWebViewRenderer(context, viewOptions, requestOptions)
            // Stored before the listener is set and content is filled, so prepare can still
            // destroy this renderer if fillContent throws.
            controller = renderer
            // Attached before fillContent so that any callback raised while filling reaches
            // ControllerListener.
            renderer.setControllerListener(ControllerListener())
            renderer.fillContent(mainMarkup.markup)
        } catch (throwable: Throwable) {
            // Every failure is reported as LOAD_ERROR. A message containing the text "webview" in
            // any letter case maps to the missing-provider code, and anything else, including a null
            // message, maps to the internal error.
            val pair = when {
                throwable.message?.contains("webview", ignoreCase = true) == true -> "GFP_MISSING_WEBVIEW_PROVIDER" to
                        "Missing WebView provider."
                else -> "GFP_INTERNAL_ERROR" to "Unable to create AdWebViewController."
            }

            // This is the inherited onAdError that takes an AdError2; inside ControllerListener
            // the same name is the WebViewErrorCode overload, which is why the call there is
            // qualified with this@MarkupAdRenderer.
            onAdError(
                AdError2.Factory.create(
                    ErrorCode.LOAD_ERROR,
                    pair.first,
                    pair.second
                )
            )
        }
    }

    /**
     * Aside from the base call, nothing happens when controller is null; otherwise the listener is
     * detached before destroy so the renderer being torn down has no listener to deliver to.
     */
    override fun prepare() {
        super.prepare()
        controller?.let {
            it.setControllerListener(null)
            it.destroy()
        }
        controller = null
    }

    /**
     * Declared inner so it can reach the outer listener, createAdEvent and handlers; each callback
     * either forwards an AdEvent or delegates to the outer class.
     */
    inner class ControllerListener : WebViewControllerListener {

        override fun onAdLoaded() {
            listener?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_LOADED))
        }

        override fun onAdMetaChanged(params: Map<String, String>) {
            listener?.onAdEvent(
                createAdEvent(
                    AdEvent.AdEventType.MARKUP_AD_META_CHANGED,
                    params
                )
            )
        }

        override fun onAdError(errorCode: WebViewErrorCode) {
            // The when is an expression, so every WebViewErrorCode case must be mapped here or the
            // code will not compile; a failed load becomes no-fill under LOAD_ERROR, and the other
            // cases become INTERNAL_ERROR.
            val pair = when (errorCode) {
                WebViewErrorCode.FAILED_TO_LOAD -> "GFP_NO_FILL" to ErrorCode.LOAD_ERROR

                WebViewErrorCode.WEBVIEW_NOT_AVAILABLE,
                WebViewErrorCode.RENDER_PROCESS_GONE_WITH_CRASH,
                WebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED -> "GFP_INTERNAL_ERROR" to ErrorCode.INTERNAL_ERROR
            }

            // pair holds the string first, so the arguments are swapped here to put the ErrorCode
            // first, followed by the GFP code and the web view's message.
            this@MarkupAdRenderer.onAdError(
                AdError2.Factory.create(
                    pair.second,
                    pair.first,
                    errorCode.message
                )
            )
        }

        override fun onAdClicked() {
            this@MarkupAdRenderer.onAdClicked()
        }

        override fun onAdMuted() {
            this@MarkupAdRenderer.onAdMuted()
        }

        override fun onAdResize() {
            listener?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_RESIZED))
        }

        /**
         * The elvis ?: Unit keeps this expression body typed as Unit when listener is null.
         */
        override fun onAdUnloaded() =
            listener?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_UNLOADED)) ?: Unit
    }
}
