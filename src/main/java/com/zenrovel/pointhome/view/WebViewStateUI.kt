/*
 * A FrameLayout that hosts one WebView, built in `init` and added to the binding root. It loads
 * whatever URL `requestStateUrl` is given and turns a JavaScript close message into the
 * `closeRequest` callback. Requests whose paths start with /assets/ or /res/ are served from the
 * app's assets and resources through WebViewAssetLoader. After `onDestroy` the WebView reference
 * is null, so later `requestStateUrl` calls do nothing. `onPause` and `onResumed` only log.
 */
package com.zenrovel.pointhome.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.webkit.WebViewAssetLoader
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.databinding.PhStateViewBinding
import com.zenrovel.pointhome.view.base.BaseFrameLayout

class WebViewStateUI(context: Context, attrs: AttributeSet? = null) : BaseFrameLayout<PhStateViewBinding>(context, attrs) {
    companion object {
        private const val TAG: String = "[WebViewStateUI]"
    }

    /**
     * Called from `postMessage`. JavaScript interface methods run on a WebView background thread
     * rather than the main thread, so a handler that touches views must post to the main thread
     * itself.
     */
    var closeRequest: (() -> Unit)? = null

    /**
     * Nullable so `onDestroy` can drop it and make later calls no-ops.
     */
    private var stateWebView: WebView? = null

    init {
        LogTracer.d { "$TAG init" }
        stateWebView = initContentWrapper()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initContentWrapper(): WebView {
        LogTracer.d { "$TAG initContentWrapper start" }

        val view = WebView(context)

        view.settings.apply {
            // This is a static call, so it affects every WebView in the process, not just this
            // one's settings.
            WebView.setWebContentsDebuggingEnabled(PointHomeSDK.logTraceValue)
            this.javaScriptEnabled = true
            this.allowFileAccess = true
            this.allowContentAccess = true
        }

        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(context))
            .build()

        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogTracer.d { "$TAG onPageStarted for url: $url" }
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                LogTracer.d { "$TAG shouldInterceptRequest called for: ${request.url}" }

                // Returns null when no path handler matches, and the WebView then fetches the URL
                // itself.
                return assetLoader.shouldInterceptRequest(request.url)
            }

            @Deprecated(
                "Deprecated in Java",
                ReplaceWith("assetLoader.shouldInterceptRequest(Uri.parse(url))", "android.net.Uri")
            )
            // Older API levels call this String overload instead, so both overloads route to the
            // same loader.
            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {
                LogTracer.d { "$TAG shouldInterceptRequest called for url: $url" }

                return assetLoader.shouldInterceptRequest(Uri.parse(url))
            }
        }

        binding.root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // Exposed to page scripts as `window.PointHome`, so a page calls
        // `PointHome.postMessage(json)`.
        view.addJavascriptInterface(PointHomeInterface(), "PointHome")

        LogTracer.d { "$TAG initContentWrapper end" }
        return view
    }

    fun onDestroy() {
        LogTracer.d { "$TAG onDestroy start" }

        // Detaches the WebView first, then blanks the page to stop scripts, clears history and
        // destroys it. Nulling the field makes repeat calls no-ops.
        binding.root.removeAllViews()
        stateWebView?.removeAllViews()
        stateWebView?.loadUrl("about:blank")
        stateWebView?.clearHistory()
        stateWebView?.destroy()
        stateWebView = null

        LogTracer.d { "$TAG onDestroy end" }
    }

    fun onPause() {
        LogTracer.d { "$TAG onPause" }
    }

    fun onResumed() {
        LogTracer.d { "$TAG onResumed" }
    }

    fun requestStateUrl(url: String) {
        LogTracer.d { "$TAG requestStateUrl called with url: $url" }
        // Does nothing if `onDestroy` has already run.
        stateWebView?.loadUrl(url)
    }

    inner class PointHomeInterface {
        @JavascriptInterface
        fun postMessage(message: String) {
            LogTracer.d { "$TAG JavaScriptInterface postMessage called with message: $message" }

            // This is a substring test, not a JSON parse. `{"type":"close"}` matches, but
            // `{"type": "close"}` with a space does not.
            if (message.contains("\"type\":\"close\"")) {
                LogTracer.d { "$TAG close message received" }

                // If no callback is set, the close message is ignored.
                closeRequest?.invoke()
            }
        }
    }
}
