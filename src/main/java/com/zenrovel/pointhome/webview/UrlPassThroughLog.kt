/*
 * Builds the log message for a URI sent to an external app because it matched no scheme rule.
 */
package com.zenrovel.pointhome.webview

import android.net.Uri

internal class UrlPassThroughLog(private val uri: Uri) : () -> String {
    override fun invoke(): String {
        return "[WebViewFactory] shouldOverrideUrlLoading No filter: $uri"
    }
}
