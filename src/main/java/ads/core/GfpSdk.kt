package ads.core

import android.webkit.WebView
import java.util.WeakHashMap

/**
 * The ad SDK's entry object as point home reaches it (by reflection, registerWebView): WebViews
 * that show ad-bearing pages are registered so the SDK can measure ads inside them.
 */
object GfpSdk {
    private val webViews = WeakHashMap<WebView, Boolean>()

    @JvmStatic
    fun registerWebView(webView: WebView) {
        synchronized(webViews) { webViews[webView] = true }
    }

}
