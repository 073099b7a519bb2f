package com.zenrovel.pointhome.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.databinding.PhPresenterViewBinding
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.view.WebViewStateUI
import com.zenrovel.pointhome.webview.OnWebViewListener
import com.zenrovel.pointhome.webview.WebViewFactory
import com.zenrovel.pointhome.webview.js.JsBridgeInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shows one point home page: a WebView made by WebViewFactory, its bridge to the page (window
 * PointHome.postMessage), and the state page shown when the page cannot load. Events the page
 * raises through the bridge's bus come back here on the main thread.
 */
@SuppressLint("ViewConstructor", "JavascriptInterface", "SetJavaScriptEnabled")
abstract class BasePointHomePresenter(
    context: Context,
    attrs: AttributeSet?,
    open val serviceData: PointHomeServiceData,
) : BaseFrameLayout<PhPresenterViewBinding>(context, attrs) {

    protected var webView: WebView? = null
    protected var dialog: AlertDialog? = null
    protected var webViewStateUI: WebViewStateUI? = null
    internal var mainBridgeHandler: JsBridgeInterface? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var eventJob: Job? = null

    init {
        webViewStateUI = WebViewStateUI(context).also { stateUI ->
            // The state page's close button ends the presenter like a close without message.
            stateUI.closeRequest = { post { closeMain(JSONObject()) } }
            binding.stateContainer.addView(stateUI, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    abstract fun handleBackPress()

    abstract fun closeMain(data: JSONObject)

    /** In-page browsing: the presenter's own WebView opens the page. */
    open fun handleInWebBrowser(event: Event.InWebBrowser) {
        LogTracer.d { "$TAG handleInWebBrowser ${event.url}" }
        webView?.loadUrl(event.url)
    }

    open fun handleWidgetEvent(event: Event.Widget) {
        LogTracer.d { "$TAG widget event ignored: ${event.eventData}" }
    }

    /**
     * Opens openPage in a new WebView, replacing any page shown before. widgetID and actionID,
     * when given, travel to the page as query parameters.
     */
    fun startServiceSetup(openPage: String, widgetID: String = "", actionID: String = "") {
        LogTracer.d { "$TAG startServiceSetup $openPage" }
        destroyService()
        val web = WebViewFactory.createWebView(context, webListener)
        val bridge = JsBridgeInterface(web, serviceData)
        web.addJavascriptInterface(bridge, BRIDGE_NAME)
        binding.phWebContainer.addView(web, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webView = web
        mainBridgeHandler = bridge
        eventJob = scope.launch {
            bridge.clientEventBus.events.collect { handleEvent(it) }
        }
        binding.stateContainer.visibility = View.GONE
        val url = Uri.parse(openPage).buildUpon().apply {
            if (widgetID.isNotEmpty()) appendQueryParameter("widgetID", widgetID)
            if (actionID.isNotEmpty()) appendQueryParameter("actionID", actionID)
        }.build().toString()
        web.loadUrl(url)
    }

    private fun handleEvent(event: Event) {
        LogTracer.d { "$TAG event $event" }
        when (event) {
            is Event.Main -> closeMain(event.data)
            // An expired session closes like the page's own expiry close, which clears the account.
            is Event.Expire -> closeMain(JSONObject().put("parameter", JSONObject().put("isExpired", true).toString()))
            is Event.InWebBrowser -> handleInWebBrowser(event)
            is Event.Widget -> handleWidgetEvent(event)
            is Event.BannerClose -> closeAdvertise(event.callback)
            is Event.NativeClose -> closeAdvertise(event.callback)
            else -> LogTracer.w { "$TAG event not handled here: $event" }
        }
    }

    /** Removes the ads placed over the page and tells the page it is done. */
    private fun closeAdvertise(callback: String) {
        binding.phAdContainer.removeAllViews()
        mainBridgeHandler?.sendCallbackMessage(JSONObject().putResultAndCallback("'{\"success\": true}'", callback))
    }

    private val webListener = object : OnWebViewListener {
        override fun loadFinish(url: String) {
            LogTracer.d { "$TAG loadFinish $url" }
        }

        /** A page that fails to load is covered by the network error page. */
        override fun httpError(errorCode: Int) {
            LogTracer.e { "$TAG httpError $errorCode" }
            binding.stateContainer.visibility = View.VISIBLE
            webViewStateUI?.requestStateUrl(NETWORK_ERROR_PAGE)
        }
    }

    fun clearWebViewFocus() {
        webView?.let { web ->
            web.clearFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(web.windowToken, 0)
        }
    }

    /** Ends the page: its bridge, event collection and WebView. startServiceSetup opens a new one. */
    fun destroyService() {
        eventJob?.cancel()
        eventJob = null
        mainBridgeHandler?.onDestroy()
        mainBridgeHandler = null
        binding.phAdContainer.removeAllViews()
        webView?.let { web ->
            binding.phWebContainer.removeView(web)
            web.loadUrl("about:blank")
            web.destroy()
        }
        webView = null
    }

    fun onResumed() {
        webView?.onResume()
        mainBridgeHandler?.onResumed()
        mainBridgeHandler?.sendOnResumeMessage()
        webViewStateUI?.onResumed()
    }

    fun onPaused() {
        webView?.onPause()
        mainBridgeHandler?.onPause()
        webViewStateUI?.onPause()
    }

    fun onDestroyed() {
        dialog?.dismiss()
        dialog = null
        destroyService()
        webViewStateUI?.onDestroy()
        webViewStateUI = null
        scope.cancel()
    }

    companion object {
        private const val TAG = "[BasePointHomePresenter]"
        private const val BRIDGE_NAME = "PointHome"
        const val NETWORK_ERROR_PAGE = "https://appassets.androidplatform.net/assets/pointhome-networkerror.html"
    }
}
