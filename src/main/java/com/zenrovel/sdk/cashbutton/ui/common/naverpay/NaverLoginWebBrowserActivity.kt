/*
 * Hosts a WebView that shows a login page and watches its navigation for one callback URL, then
 * sends that URL's session key and item id to the transaction API. start() packs the parcel that
 * onCreate reads, and onCreate loads its login URL through naverWebClient, which drives the rest.
 * The progress overlay and callbackUrl are shared by the client, onBackPressed and the transfer
 * step. The overlay is shown until an ordinary page finishes and stays up once the callback is
 * reached. A non-empty callbackUrl marks the callback as handled, so it is processed once and back
 * navigation is ignored afterwards.
 */
package com.zenrovel.sdk.cashbutton.ui.common.naverpay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NaverWebBrowserParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.setGone
import com.zenrovel.sdk.cashbutton.core.extension.setVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNaverPay
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNaverLoginWebBrowserActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

@SuppressLint("SetJavaScriptEnabled")
internal class NaverLoginWebBrowserActivity : AppBaseActivity<AvtcbLyNaverLoginWebBrowserActivityBinding>() {

    companion object {
        val NAME: String = NaverLoginWebBrowserActivity::class.java.simpleName
        /**
         * The extra key must match the one onCreate reads. FLAG_ACTIVITY_FORWARD_RESULT hands any
         * result set here to the activity that started the caller for a result.
         */
        fun start(activity: Activity, parcel: NaverWebBrowserParcel, close: Boolean) {
            val intent = Intent(activity, NaverLoginWebBrowserActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            intent.putExtra("parcel:naver-web-browser", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }

        const val CODE = "00000"
    }

    private val apiName = ZenrovelSDK.appApiName
    /**
     * replace swaps every "api" in the name, so "api-dev" becomes "cashmore-dev". A null or empty
     * name falls back to "cashmore". The result becomes the first label of the callback host.
     */
    private val cashMoreApiName = if (apiName.isNullOrEmpty()) "cashmore" else apiName.replace("api", "cashmore")
    private var loginUrl = ""
    private var exchangeItemId = ""
    /**
     * Empty until the callback page has been handled. Once set, later page finishes skip
     * processing and back presses are swallowed.
     */
    private var callbackUrl = ""

    /**
     * JavaScript and the client are set before loading, so the very first page already reports to
     * naverWebClient.
     */
    private fun loadUrl(url: String) {
        binding.avtCpNlwbaWebView.settings.javaScriptEnabled = true
        binding.avtCpNlwbaWebView.webViewClient = naverWebClient
        binding.avtCpNlwbaWebView.loadUrl(url)
    }

    private val naverWebClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            LogTracer.i { "$NAME -> naverWebClient -> onPageFinished -> url: $url" }
            // Only the first finished callback page starts a transfer. Reloads or further pages
            // after that just fall through to super.
            when (callbackUrl.isEmpty()) {
                true -> {
                    LogTracer.i { "$NAME -> naverWebClient -> onPageFinished -> callBack isEmpty -> apiName : $apiName, cashMoreApiName : $cashMoreApiName" }
                    when (checkCallbackUrl(url)) {
                        true -> {
                            val parsedUri = Uri.parse(url)
                            // A missing query parameter becomes an empty string and is still
                            // passed on, not rejected here.
                            val session_key = parsedUri.getQueryParameter("session_key") ?: ""
                            val exchangeItemID = parsedUri.getQueryParameter("exchangeItemID") ?: ""
                            LogTracer.i { "$NAME -> naverWebClient -> onPageFinished -> check callbackUrl -> session_key : ${if (session_key.isEmpty()) "" else "***"}, exchangeItemID : $exchangeItemID" }
                            transferNaverPoint(session_key, exchangeItemID)
                            // Recorded right after the transfer call so a repeated finish of the
                            // same page cannot send a second transaction.
                            callbackUrl = url.orEmpty()
                        }
                        else -> {
                            LogTracer.i { "$NAME -> naverWebClient -> onPageFinished -> check callbackUrl: false" }
                            // Only ordinary pages hide the overlay. On the callback page it stays
                            // visible, which also makes onBackPressed ignore the back key.
                            binding.avtCpNlwbaProgressLayout.setGone()
                            super.onPageFinished(view, url)
                        }
                    }
                }
                else -> super.onPageFinished(view, url)
            }
        }

        // All three checks must pass. For example, https on the derived host with path
        // "/callback/naverpay?x" passes, while the same path on http with another host fails. The
        // path check is a case-sensitive prefix match, so "/callback/naverpayX" also matches.
        private fun checkCallbackUrl(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            val uri = Uri.parse(url)
            val isHttpScheme = uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)
            // Only a host of exactly "<cashMoreApiName>.zenrovel.com" counts, e.g.
            // "cashmore.zenrovel.com". Subdomains or other hosts are rejected.
            val isCallbackHost = uri.host.equals("$cashMoreApiName.zenrovel.com", ignoreCase = true)
            val isCallbackPath = uri.path?.startsWith("/callback/naverpay") == true
            return isHttpScheme && isCallbackHost && isCallbackPath
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = compatUrl(view, request)
            LogTracer.i { "$NAME -> naverWebClient -> shouldOverrideUrlLoading -> url: $url" }
            // The overlay goes up before the callback page starts loading. Returning super's
            // result leaves the WebView to load it itself.
            if (checkCallbackUrl(url)) {
                binding.avtCpNlwbaProgressLayout.setVisible()
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        // Logging only; super's response is returned unchanged.
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url = compatUrl(view, request)
            LogTracer.i { "$NAME -> naverWebClient -> shouldInterceptRequest -> url: $url" }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            val url = compatUrl(view, request)
            LogTracer.i { "$NAME -> naverWebClient -> onReceivedHttpError -> url: $url" }
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            val url = compatUrl(view, request)
            LogTracer.i { "$NAME -> naverWebClient -> onReceivedError -> url: $url" }
            // On newer API levels this callback fires for subresources too, so a failed image can
            // also raise the error layout. Its confirm button finishes the activity.
            binding.avtCpNlwbaErrorLayout.setVisible()
            super.onReceivedError(view, request, error)
        }

        // Sdk version Compat
        private fun compatUrl(view: WebView?, request: WebResourceRequest?): String {
            // A null request or view URL turns into the text "null", which has no scheme and so
            // never passes checkCallbackUrl.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> request?.url.toString()
                else -> view?.url.toString()
            }
        }
    }

    /**
     * errorType is only logged. finish is handed to the snackbar helper as its completion block.
     */
    private fun onFailureFinish(errorType: Int = 1) {
        LogTracer.e { "$NAME -> onFailureFinish($errorType)" }
        showSnackBar(R.string.zenrovel_string_message_error_common) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown from the start; naverWebClient hides it when the first non-callback page finishes.
        binding.avtCpNlwbaProgressLayout.setVisible()
        binding.avtCpNlwbaErrorConfirmButton.setOnClickListener {
            finish()
        }
        // A missing parcel skips loading entirely and goes to the error snackbar.
        extraParcel<NaverWebBrowserParcel>("parcel:naver-web-browser")?.apply {
            this@NaverLoginWebBrowserActivity.loginUrl = this.loginUrl
            this@NaverLoginWebBrowserActivity.exchangeItemId = this.exchangeItemId
            loadUrl(this.loginUrl)
        } ?: onFailureFinish()
    }

    override fun onBackPressed() {
        LogTracer.i { "$NAME -> onBackPressed" }
        // The checks run in priority order: overlay visible, then callback handled, then WebView
        // history, and only then leaving. The first two cases do nothing, so the user cannot leave
        // mid-transfer.
        if (binding.avtCpNlwbaProgressLayout.visibility == View.VISIBLE) {
            LogTracer.i { "$NAME -> onBackPressed -> isShowing" }
        } else if (callbackUrl.isNotEmpty()) {
            LogTracer.i { "$NAME -> onBackPressed -> callbackUrl is Not Empty" }
        } else if (binding.avtCpNlwbaWebView.canGoBack()) {
            LogTracer.i { "$NAME -> onBackPressed -> canGoBack:true" }
            binding.avtCpNlwbaWebView.goBack()
        } else {
            LogTracer.i { "$NAME -> onBackPressed -> canGoBack:false" }
            val intent = Intent()
            // Same result code and extra as the transfer failure path, so the caller handles a
            // cancel and a failed transfer alike.
            intent.putExtra("exchangeItemID", exchangeItemId)
            setResult(NaverPayMainActivity.REQUEST_CODE_EXECUTE_CONFIRM, intent)
            super.onBackPressed()
        }
    }

    /**
     * The session key is sent as selectTicket. Success moves to the completion screen, and failure
     * sets a result and ends the activity after a dialog.
     */
    private fun transferNaverPoint(sessionKey: String, exchangeItemId: String) {
        ApiNaverPay.postTransaction(
            selectTicket = sessionKey,
            exchangeItemID = exchangeItemId,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> transferNaverPoint -> postTransaction -> failure" }
                    // The result is set before the dialog so it is already in place when finish
                    // runs from the dialog callback.
                    setResult(
                        NaverPayMainActivity.REQUEST_CODE_EXECUTE_CONFIRM,
                        Intent().apply {
                            putExtra("exchangeItemID", exchangeItemId)
                        })
                    failure.showDialog(this@NaverLoginWebBrowserActivity) {
                        finish()
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    LogTracer.i { "$NAME -> transferNaverPoint -> postTransaction -> success : ${success.rawValue}" }
                    // The cash store is synchronized after the completion screen is started, so
                    // the new balance is requested once the transfer is accepted.
                    NaverPayCompleteActivity.start(this@NaverLoginWebBrowserActivity, true)
                    AppDataStore.Cash.synchronization()
                }
            }
        )
    }
}
