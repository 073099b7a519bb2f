/*
 * Creates and configures the SDK's WebView. It can register the view with the ad SDK, enables
 * JavaScript and DOM storage, installs a WebViewClient and appends SDK version tokens to the user
 * agent. The client reports finished pages and main-frame load errors to the caller's
 * OnWebViewListener. It answers SSL errors with a dialog whose only outcome is to cancel the load.
 * For each navigation it decides whether the WebView loads the URL or another app opens it: the
 * two listed host suffixes stay inside, tel, mailto, market and intent schemes go to the private
 * helpers, and any other URL is opened externally.
 */
package com.zenrovel.pointhome.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.R
import com.zenrovel.pointhome.core.utils.LogTracer

import ads.core.GfpSdk

internal object WebViewFactory {

    private const val TAG = "[WebViewFactory]"

    /**
     * Version tokens appended to the user agent as the last step of createWebView.
     */
    private const val NATIVE_VER = "NativeSDK/2.0.0"
    private const val BRIDGE_VER = "PointHome/1.7.0"

    @SuppressLint("SetJavaScriptEnabled")
    internal fun createWebView(context: Context, listener: OnWebViewListener): WebView {
        return WebView(context).also { webView ->

            if (PointHomeSDK.namValue) {
                // Third-party cookies and the ad SDK registration happen only when
                // PointHomeSDK.namValue is true.
                CookieManager.getInstance().setAcceptThirdPartyCookies(
                    webView,
                    true
                )

                // Registers the WebView with the ad SDK through reflection
                try {
                    val gfpSdk = GfpSdk::class.java
                    // registerWebView is looked up by reflection and invoked with a null receiver,
                    // so it must be a static method taking one WebView; any failure is only
                    // logged, and the WebView is still configured and returned.
                    val method = gfpSdk.getMethod("registerWebView", WebView::class.java)
                    method.invoke(null, webView)
                    LogTracer.d { WebViewRegisteredLog.instance() }
                } catch (e: ClassNotFoundException) {
                    LogTracer.e { WebViewRegisterMissingLog.instance() }
                } catch (e: Exception) {
                    LogTracer.e { "$TAG GfpSdk Exception: ${e.message ?: "Unknown"}" }
                }
            }

            webView.settings.run {
                javaScriptEnabled = true
                builtInZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
                displayZoomControls = false

                // This call is static and applies to every WebView in the process, not just this
                // one.
                WebView.setWebContentsDebuggingEnabled(PointHomeSDK.logTraceValue)

                domStorageEnabled = true
                allowFileAccess = true
                allowContentAccess = true

                setJavaScriptCanOpenWindowsAutomatically(true)
                mediaPlaybackRequiresUserGesture = false
            }

            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    LogTracer.d { "$TAG onPageFinished for : $url" }
                    // loadFinish is reported only for a non-null URL.
                    if (url != null) {
                        listener.loadFinish(url)
                    }
                    super.onPageFinished(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    LogTracer.d { "$TAG onPageStarted for : $url" }
                    super.onPageStarted(view, url, favicon)
                }

                @Deprecated("Deprecated in Java")
                override fun onReceivedError(
                    view: WebView?, errorCode: Int, description: String?, failingUrl: String?
                ) {
                    // Legacy callback: every error code is forwarded to the listener, with no
                    // main-frame check.
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogTracer.e { "$TAG onReceivedError : $errorCode" }
                    listener.httpError(errorCode)
                }

                override fun onReceivedError(
                    view: WebView?, request: WebResourceRequest?, error: WebResourceError?
                ) {
                    // Only main-frame failures reach the listener; failed subresources such as
                    // images or scripts are only logged below.
                    if (error != null && request?.isForMainFrame == true) {
                        listener.httpError(error.errorCode)
                    }

                    val message = when (error?.errorCode) {
                        WebViewClient.ERROR_AUTHENTICATION -> "Authentication error"
                        WebViewClient.ERROR_BAD_URL -> "Bad URL error"
                        WebViewClient.ERROR_CONNECT -> "Connection error"
                        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "SSL Handshake failed"
                        WebViewClient.ERROR_IO -> "I/O error"
                        WebViewClient.ERROR_PROXY_AUTHENTICATION -> "Proxy authentication error"
                        WebViewClient.ERROR_REDIRECT_LOOP -> "Redirect loop error"
                        WebViewClient.ERROR_TIMEOUT -> "Timeout error"
                        WebViewClient.ERROR_TOO_MANY_REQUESTS -> "Too many requests error"
                        WebViewClient.ERROR_UNKNOWN -> "Unknown error"
                        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> "Unsupported auth scheme error"
                        WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "Unsupported scheme error"
                        // Loading stops only for a main-frame lookup failure, e.g. an unreachable
                        // page host; a failed lookup for a script host lets the page continue.
                        WebViewClient.ERROR_HOST_LOOKUP -> {
                            if (request?.isForMainFrame == true) {
                                view?.stopLoading()
                            }
                            "Host lookup error"
                        }

                        else -> "Error not categorized"
                    }
                    LogTracer.e { "$TAG onReceivedError : $message, ${error?.errorCode}" }
                }

                override fun onReceivedHttpError(
                    view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
                ) {
                    // HTTP status errors such as 404 or 500 are only logged and never reported to
                    // the listener.
                    LogTracer.e { "$TAG onReceivedHttpError : ${errorResponse?.statusCode}" }
                    super.onReceivedHttpError(view, request, errorResponse)
                }

                override fun onReceivedSslError(
                    view: WebView?, handler: SslErrorHandler?, error: SslError?
                ) {
                    // With no view there is no context for the dialog, so the method returns
                    // without calling the handler.
                    val context = view?.context ?: return

                    // A finishing activity cannot show a dialog, so the load is cancelled at once.
                    if (context is Activity && context.isFinishing) {
                        handler?.cancel()
                        return
                    }

                    try {
                        // The dialog has only a negative button, and both that button and
                        // dismissal call cancel; nothing here calls proceed, so an answered
                        // certificate error always ends the load.
                        AlertDialog.Builder(
                            context, R.style.MyDialogTheme
                        ).apply {
                            setMessage("이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다.")
                            setNegativeButton("취소") { _, _ ->
                                handler?.cancel()
                            }
                            setOnCancelListener {
                                handler?.cancel()
                            }
                        }.create().apply {
                            show()

                            // The width is set after show(), once the dialog window exists; e.g. a
                            // 1080 px wide screen gives a 972 px dialog. A failure here is only
                            // logged and the dialog stays shown.
                            runCatching {
                                window?.attributes?.let { params ->
                                    params.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
                                    window?.attributes = params
                                }
                            }.onFailure { e ->
                                LogTracer.e { "$TAG onReceivedSslError :: ${e.message}" }
                            }
                        }
                    } catch (e: Exception) {
                        // If the dialog cannot be built or shown, the load is cancelled instead.
                        LogTracer.e { "$TAG onReceivedSslError :: ${e.message}" }
                        handler?.cancel()
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(
                    view: WebView, url: String
                ): Boolean {
                    // The legacy overload keeps the default behaviour; URL routing exists only in
                    // the WebResourceRequest overload below.
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets the WebView load the URL itself, while true means the
                    // navigation was handed elsewhere. Any exception, including a failed external
                    // launch, falls back to false.
                    try {
                        val uri = request?.url ?: return false
                        val host = uri.host
                        LogTracer.e { UrlOverrideLog(uri).invoke() }
                        // Hosts ending in either suffix stay in the WebView whatever their scheme;
                        // a null host fails both checks and goes on to scheme routing.
                        if (host?.endsWith("zenrovel.com") == true || host?.endsWith("mncade.com") == true) {
                            return false
                        }

                        // The tel, mailto and market helpers return true even when their launch
                        // fails; only the intent helper can return false.
                        return when (uri.scheme) {
                            "tel" -> actionTelTask(uri)
                            "mailto" -> actionMailToTask(uri)
                            "market" -> actionMarketTask(uri)
                            "intent" -> actionIntentTask(uri)
                            else -> {
                                LogTracer.e { UrlPassThroughLog(uri).invoke() }
                                // Any other scheme, including http and https on other hosts, opens
                                // in an external app. FLAG_ACTIVITY_NEW_TASK is needed because the
                                // application context is not an Activity. If no app matches,
                                // ActivityNotFoundException reaches the catch, which returns
                                // false.
                                val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                                PointHomeSDK.appContext.startActivity(intent)
                                true
                            }
                        }
                    } catch (e: Exception) {
                        LogTracer.e { UrlOverrideExceptionLog(e).invoke() }
                        return false
                    }
                }
            }
            webView.settings.run {
                // Tokens go after the default agent, e.g. "... Mobile Safari/537.36" becomes "...
                // Mobile Safari/537.36 NativeSDK/2.0.0 PointHome/1.7.0".
                userAgentString = "$userAgentString $NATIVE_VER $BRIDGE_VER"
            }
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            LogTracer.d { "$TAG UserAgentInfo : ${webView.settings.userAgentString}" }
        }
    }

    /**
     * Opens the dialer with the number from the tel URI instead of placing a call; a launch
     * failure is only logged and the navigation still counts as handled.
     */
    private fun actionTelTask(uri: Uri): Boolean {
        try {
            LogTracer.d { "$TAG actionTelTask Start :: uri : $uri" }
            Intent(Intent.ACTION_DIAL, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                PointHomeSDK.appContext.startActivity(it)
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG actionTelTask Exception :: ${e.message}" }
        }
        return true
    }

    private fun actionMailToTask(uri: Uri): Boolean {
        try {
            LogTracer.d { "$TAG actionMailToTask Start :: uri : $uri" }
            // mailto URIs are passed unchanged to ACTION_VIEW, and the system resolves the mail
            // app.
            Intent(Intent.ACTION_VIEW, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                PointHomeSDK.appContext.startActivity(it)
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG actionMailToTask Exception :: ${e.message}" }
        }
        return true
    }

    private fun actionMarketTask(uri: Uri): Boolean {
        try {
            LogTracer.d { "$TAG actionMarketTask Start :: uri : $uri" }
            val appId = uri.getQueryParameter("id")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = "market://details?id=$appId".toUri()
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // resolveActivity checks for an app that handles market URIs; without one, the same id
            // is opened as a Play Store web page.
            if (intent.resolveActivity(PointHomeSDK.appContext.packageManager) != null) {
                PointHomeSDK.appContext.startActivity(intent)
            } else {
                Intent(Intent.ACTION_VIEW).apply {
                    data = "https://play.google.com/store/apps/details?id=$appId".toUri()
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    PointHomeSDK.appContext.startActivity(it)
                }
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG actionMarketTask Exception :: ${e.message}" }
        }
        return true
    }

    /**
     * Parses an intent: URI into an Intent and launches it; a parse failure returns false, so the
     * WebView gets the URL back.
     */
    private fun actionIntentTask(uri: Uri): Boolean {
        val actionIntent: Intent? = try {
            LogTracer.d { "$TAG actionIntentTask Start :: uri : $uri" }
            Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            LogTracer.e { "$TAG actionIntentTask Exception :: actionIntent parse Exception ${e.message}" }
            null
        }
        if (actionIntent == null) {
            LogTracer.e { IntentNotParsedLog.instance() }
            return false
        }

        try {
            // With CATEGORY_BROWSABLE added and component and selector cleared, only activities
            // that match by action, data and categories and declare the browsable category can
            // receive the intent.
            actionIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            actionIntent.component = null
            actionIntent.selector = null
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Only ActivityNotFoundException is caught below; any other exception from
            // startActivity propagates to shouldOverrideUrlLoading, whose catch returns false.
            PointHomeSDK.appContext.startActivity(actionIntent)
            return true
        } catch (ne: ActivityNotFoundException) {
            LogTracer.e { AppNotFoundLog.instance() }
            try {
                val actionPackage: String = actionIntent.`package` ?: ""
                if (actionPackage.isNotEmpty()) {
                    val packageManager = PointHomeSDK.appContext.packageManager
                    val launchIntent = packageManager.getLaunchIntentForPackage(actionPackage)
                    launchIntent?.let {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        PointHomeSDK.appContext.startActivity(it)
                        return true
                    }
                }
                if (actionPackage.isNotEmpty()) {
                    Intent(Intent.ACTION_VIEW).apply {
                        // startActivity failing here is caught, and the method then ends with
                        // false.
                        data = "market://details?id=$actionPackage".toUri()
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        PointHomeSDK.appContext.startActivity(it)
                        return true
                    }
                }
            } catch (ae: Exception) {
                LogTracer.e { "$TAG actionIntentTask Exception :: actionPackageName error ${ae.message}" }
            }
        }
        // Reached when no package was named or both fallbacks failed, so the WebView handles the
        // URL itself.
        return false
    }

}
