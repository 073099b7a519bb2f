package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common

import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

/**
 * Base for reward CPC page clients: subclasses decide URL handling, and every load, HTTP or SSL
 * error is logged under name; SSL errors and main-page load and HTTP errors are reported through
 * failAction.
 */
abstract class RewardCpcWebViewClient(private val name: String, private val failAction: () -> Unit) :
    WebViewClient() {

    /**
     * On null input the nullable toString yields the text "null", so this always returns a string
     * for logging.
     */
    protected fun getUrl(view: WebView?, request: WebResourceRequest?): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request?.url.toString()
        } else {
            view?.url.toString()
        }
    }

    abstract override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val url = getUrl(view, request)
        LogTracer.i { "${name} -> WebViewClient -> onReceivedError -> ${url}" }
        super.onReceivedError(view, request, error)
        // WebView reports errors for subresources as well as the main page, so failAction runs
        // only for the main frame.
        if (request?.isForMainFrame != false) {
            failAction()
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val url = getUrl(view, request)
        LogTracer.i { "${name} -> WebViewClient -> onReceivedHttpError -> ${url}" }
        super.onReceivedHttpError(view, request, errorResponse)
        if (request?.isForMainFrame != false) {
            failAction()
        }
    }

    /**
     * Any SSL error counts as a failure; the handler is left unanswered here.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        LogTracer.i { "${name} -> WebViewClient -> onReceivedSslError -> ${error?.url}" }
        failAction()
    }
}
