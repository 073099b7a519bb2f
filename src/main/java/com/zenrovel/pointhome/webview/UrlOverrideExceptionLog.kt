/*
 * Builds the log message for an exception thrown while routing a WebView URL; the text is built
 * only when the function is invoked.
 */
package com.zenrovel.pointhome.webview

internal class UrlOverrideExceptionLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "[WebViewFactory] shouldOverrideUrlLoading Exception: ${e.message}"
    }
}
