/*
 * Connects an ad WebView to two script helpers, the mediator bridge and the ad-mute script
 * injector. Both are attached when the controller is built and detached in destroy. Command URIs
 * from the page go first by scheme to the mediator or ad-mute handler, then by host to a single
 * command, and the handlers pass results to the Listener. On each page load the controller signals
 * readiness, sends the host meta, checks for a fluid width where needed and re-injects the ad-mute
 * listeners.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import ads.core.AdSizeType
import app.util.Preconditions
import app.util.UrlCodec
import ads.util.Logger
import webview.AbstractAdWebController
import webview.AdWebViewRenderingOptions

internal class GladMediatorWebController(
    context: Context,
    adWebViewContainer: FrameLayout,
    adWebView: AdWebView,
    private val adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    private val listener: Listener
) : AbstractAdWebController(context, adWebViewContainer, adWebView) {

    private val bridge = GladMediatorWebBridge()
    private val adMuteScriptInjector = AdMuteScriptInjector()

    /**
     * Both helpers are attached to the same web view at construction, before any page load or
     * command can reach them.
     */
    init {
        bridge.attach(adWebView)
        adMuteScriptInjector.attach(adWebView)
    }

    override fun handleCommand(uri: Uri) {
        // A null or unknown scheme falls through to a log line, and no listener call is made.
        when (RichMediaType.fromKey(uri.scheme)) {
            RichMediaType.GLAD_MEDIATOR -> handleGladMediatorCommand(uri)
            RichMediaType.GLAD_AD_MUTE -> handleAdMuteCommand(uri)
            else -> Logger.i(LOG_TAG, "Internal error.")
        }
    }

    fun handleGladMediatorCommand(uri: Uri) {
        val params = resolveQueryParams(uri)
        when (GladMediatorCommand.fromKey(uri.host)) {
            GladMediatorCommand.RESIZE -> {
                try {
                    // The value is parsed as a float and then truncated, so "320.7" gives 320. A
                    // non-numeric value makes toFloat throw, the catch below only logs it, and
                    // onResize is not called.
                    val width = Preconditions.checkNotNull<String>(params["width"]).toFloat().toInt()
                    val height = Preconditions.checkNotNull<String>(params["height"]).toFloat().toInt()
                    listener.onResize(width, height)
                } catch (ex: Exception) {
                    Logger.i(LOG_TAG, ex.message)
                }
            }
            GladMediatorCommand.EXPOSURE_CHANGE_SETTING -> {
                // The enable flag chooses between starting and stopping exposure observing.
                // startBridge and stopBridge do the same from native code.
                if (UrlCodec.parseBoolean(params["enable"])) {
                    bridge.observe()
                } else {
                    bridge.unobserve()
                }
            }
            // The whole query map is passed on unchanged, including empty values for parameters
            // that had none.
            GladMediatorCommand.AD_META_CHANGED -> listener.onAdMetaChanged(params)
            GladMediatorCommand.NOT_SUPPORTED -> Logger.i(LOG_TAG, "${uri.host} is not supported GLAD Mediator command.")
            else -> {
            }
        }
    }

    fun handleAdMuteCommand(uri: Uri) {
        when (AdMuteEvent.fromKey(uri.host)) {
            AdMuteEvent.AD_MUTE_COMPLETED -> listener.onAdMuted()
            // While a touch is in progress, the parent is asked not to intercept touch events, so
            // the web content receives the gesture. TOUCH_ENDED gives interception back.
            AdMuteEvent.TOUCH_STARTED -> setTouchIntercept(true)
            AdMuteEvent.TOUCH_ENDED -> setTouchIntercept(false)
            AdMuteEvent.NOT_SUPPORTED -> Logger.i(LOG_TAG, "${uri.host} is not supported GLAD AdMute command.")
            else -> {
            }
        }
    }

    override fun destroy() {
        bridge.detach()
        adMuteScriptInjector.detach()
    }

    override fun handlePageLoad() {
        // Runs on every page load, so each page is told the SDK is ready and then given the host
        // meta again.
        bridge.notifyReady()
        bridge.notifyHostMetaChanged(ndaAdWebViewRenderingOptions.hostParam.toJsonString())
        // For fluid-width layouts the page is asked whether it fills the width. If it does, width
        // -1 is reported together with the configured height.
        if (ndaAdWebViewRenderingOptions.layoutType == AdSizeType.FLUID_WIDTH) {
            bridge.checkFluidWidth {
                if (UrlCodec.parseBoolean(it)) {
                    listener.onResize(-1, adWebViewRenderingOptions.adWebViewSize.height)
                }
            }
        }
        // The theme is set before the ad-mute listeners are injected on each load.
        adMuteScriptInjector.setAdTheme(ndaAdWebViewRenderingOptions.resolvedTheme.str)
        adMuteScriptInjector.injectAdMuteListeners()
    }

    fun startBridge() {
        bridge.observe()
    }

    fun stopBridge() {
        bridge.unobserve()
    }

    fun setTouchIntercept(disallowIntercept: Boolean) {
        // If the web view has no parent yet, the call does nothing.
        adWebView.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * The query parameters of a command URI; a parameter given more than once keeps its first
     * value, and one without a value maps to "".
     */
    private fun resolveQueryParams(uri: Uri): Map<String, String> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }

    /**
     * Receives resize, ad-meta and ad-muted events decoded from page commands.
     */
    interface Listener {
        fun onResize(width: Int, height: Int)
        fun onAdMetaChanged(params: Map<String, String>)
        fun onAdMuted()
    }

    companion object {
        private val LOG_TAG: String = GladMediatorWebController::class.java.simpleName
    }
}
