package webview

import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * Runs JavaScript in the ad web view it is attached to. The scripts report back by navigating to
 * "<prefix>://<event>", which the web view's controller turns into events.
 */
abstract class ScriptInjector {
    abstract val prefix: String

    private var webViewRef: WeakReference<WebView>? = null

    fun attach(webView: WebView) {
        webViewRef = WeakReference(webView)
    }

    fun detach() {
        webViewRef = null
    }

    /** Does nothing while no web view is attached (or it was collected). */
    fun injectJavascriptIfAttached(script: String) {
        webViewRef?.get()?.evaluateJavascript(script, null)
    }
}
