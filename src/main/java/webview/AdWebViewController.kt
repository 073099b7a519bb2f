package webview

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

/**
 * Shows one HTML ad: fillContent makes the web view (createAdWebView), puts it in
 * adWebViewContainer and hands it the markup (fillContentInternal); the page's events come back
 * as handleSuccessToLoad / handleFailedToLoad / handleAdCommanded, clicks go to the listener.
 */
abstract class AdWebViewController(context: Context, val renderingOptions: AdWebViewRenderingOptions) {

    /** Makes a controller for markup of the given size. */
    interface Factory {
        fun create(context: Context, adWebViewSize: ResponseSize): AdWebViewController
    }

    val suggestedContext: Context = context
    val applicationContext: Context = context.applicationContext ?: context
    val adWebViewContainer: FrameLayout = FrameLayout(context)
    var adWebView: BaseWebView? = null
        private set
    protected var listener: WebViewControllerListener? = null
        private set

    fun setControllerListener(listener: WebViewControllerListener?) {
        this.listener = listener
    }

    fun fillContent(html: String) {
        val webView = try {
            createAdWebView()
        } catch (e: Exception) {
            handleFailedToLoad(WebViewErrorCode.WEBVIEW_NOT_AVAILABLE)
            return
        }
        webView.adWebViewListener = object : BaseWebView.Listener {
            override fun onUriRequested(uri: Uri) = handleAdCommanded(uri)
            override fun onAdClicked() {
                listener?.onAdClicked()
            }
            override fun onPageLoaded() = handleSuccessToLoad()
            override fun onPageFailed(errorCode: WebViewErrorCode) = handleFailedToLoad(errorCode)
        }
        adWebView = webView
        adWebViewContainer.removeAllViews()
        adWebViewContainer.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        fillContentInternal(webView, html)
    }

    protected abstract fun createAdWebView(): BaseWebView
    protected abstract fun fillContentInternal(adWebView: BaseWebView, html: String)
    protected abstract fun handleSuccessToLoad()
    protected abstract fun handleFailedToLoad(errorCode: WebViewErrorCode)
    protected abstract fun handleAdCommanded(uri: Uri)
    abstract fun handleConfigurationChange()

    open fun destroy() {
        adWebViewContainer.removeAllViews()
        adWebView?.destroy()
        adWebView = null
        listener = null
    }
}
