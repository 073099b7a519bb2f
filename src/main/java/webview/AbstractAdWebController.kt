package webview

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Handles the commands an ad page sends (custom-scheme navigations) for one ad web view; also told
 * when the page loaded and when the ad is paused, resumed or destroyed.
 */
abstract class AbstractAdWebController(
    protected val context: Context,
    protected val adWebViewContainer: FrameLayout,
    protected val adWebView: WebView,
) {
    abstract fun handleCommand(uri: Uri)

    open fun handlePageLoad() {}

    open fun pause() {}

    open fun resume() {}

    open fun destroy() {}
}
