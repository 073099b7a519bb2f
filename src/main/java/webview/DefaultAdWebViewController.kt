package webview

import ad.format.AdType
import android.content.Context
import android.net.Uri
import app.util.ClickHandler
import app.util.DefaultClickHandler

/**
 * Plain web view controller for companion HTML and iframe resources: loads the markup, reports
 * load and error, and opens links the page navigates to through the click handler as clicks.
 */
class DefaultAdWebViewController(context: Context, renderingOptions: AdWebViewRenderingOptions) :
    AdWebViewController(context, renderingOptions) {

    override fun createAdWebView(): BaseWebView {
        return object : BaseWebView(suggestedContext, renderingOptions) {
            override fun shouldOverrideUrlLoading(url: String?): Boolean {
                if (!url.isNullOrBlank() && clickHandler.handleClick(context, url)) {
                    adWebViewListener?.onAdClicked()
                }
                return true
            }
        }
    }

    override fun fillContentInternal(adWebView: BaseWebView, html: String) {
        adWebView.loadHtml(html)
    }

    override fun handleSuccessToLoad() {
        listener?.onAdLoaded()
    }

    override fun handleFailedToLoad(errorCode: WebViewErrorCode) {
        listener?.onAdError(errorCode)
    }

    override fun handleAdCommanded(uri: Uri) = Unit

    override fun handleConfigurationChange() = Unit

    class Factory @JvmOverloads constructor(
        private val baseUrl: String = "",
        private val mraidPlacementType: AdType = AdType.INLINE,
        private val clickHandler: ClickHandler = DefaultClickHandler(),
    ) : AdWebViewController.Factory {

        override fun create(context: Context, adWebViewSize: ResponseSize): AdWebViewController {
            return DefaultAdWebViewController(
                context, AdWebViewRenderingOptions(baseUrl, adWebViewSize, mraidPlacementType, clickHandler)
            )
        }
    }
}
