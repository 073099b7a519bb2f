/*
 * Builds the log message that records a URI being checked for override, built only when invoked.
 */
package com.zenrovel.pointhome.webview

import android.net.Uri

internal class UrlOverrideLog(private val uri: Uri) : () -> String {
    override fun invoke(): String {
        return "[WebViewFactory] shouldOverrideUrlLoading uri:: $uri"
    }
}
