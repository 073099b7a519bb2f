package webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.ClickHandler

/**
 * The web view an HTML ad is shown in. Navigations go through shouldOverrideUrlLoading (the ad's
 * commands and clicks); page finished / failed and a lost render process go to adWebViewListener.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class BaseWebView(context: Context, val renderingOptions: AdWebViewRenderingOptions) : WebView(context) {

    /** What the controller hears from the page. */
    interface Listener {
        fun onUriRequested(uri: Uri)
        fun onAdClicked()
        fun onPageLoaded()
        fun onPageFailed(errorCode: WebViewErrorCode)
    }

    var adWebViewListener: Listener? = null
    val clickHandler: ClickHandler get() = renderingOptions.clickHandler
    private var destroyed = false
    private var mainFrameFailed = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean = this@BaseWebView.shouldOverrideUrlLoading(url)

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                this@BaseWebView.shouldOverrideUrlLoading(request.url?.toString())

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                mainFrameFailed = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                if (!mainFrameFailed) adWebViewListener?.onPageLoaded()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    mainFrameFailed = true
                    adWebViewListener?.onPageFailed(WebViewErrorCode.FAILED_TO_LOAD)
                }
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                adWebViewListener?.onPageFailed(
                    if (detail.didCrash()) WebViewErrorCode.RENDER_PROCESS_GONE_WITH_CRASH
                    else WebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED
                )
                return true
            }
        }
    }

    /** True when the web view must not navigate to url itself. */
    open fun shouldOverrideUrlLoading(url: String?): Boolean = false

    fun loadHtml(html: String) {
        loadDataWithBaseURL(renderingOptions.baseUrl, html, "text/html", "utf-8", null)
    }

    protected open fun destroyInternal() {
        adWebViewListener = null
        stopLoading()
        super.destroy()
    }

    override fun destroy() {
        if (destroyed) return
        destroyed = true
        destroyInternal()
    }
}
