/*
 * Shows a reward CPC banner by fetching an ad script from the server, rendering it in a WebView,
 * and waiting for the page's JavaScript to report whether the ad loaded. requestAD starts the
 * chain: requestWebCpc fetches the ad, and initWebView builds the WebView and registers the
 * "CpcAceEnter2" bridge, whose result either reports success to cpcListener or asks it for the
 * next CPC. Clicks go through onWebViewClick, which opens the URL outside the view and, for
 * rewardable ads, runs requestBannerCPCVerify and then, after rewardDelay, requestReward. release
 * clears cpcListener, so callbacks that arrive later stop reaching the host.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import com.zenrovel.sdk.cashbutton.core.extension.toPX
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardCpcClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardInternalCpc
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("ViewConstructor, SetJavaScriptEnabled, AddJavascriptInterface")
internal class CpcApiDoYouAdView(
    context: Context,
    override val setting: RewardCPCSetting,
    override var cpcListener: RewardCpcListener?
) : BannerView(context) {

    companion object {
        val NAME: String = CpcApiDoYouAdView::class.java.simpleName
    }

    /**
     * Stays null until initWebView gets a view from getWebView, and is null again after release,
     * so every use goes through a safe call.
     */
    private var webView: WebView? = null

    private fun initWebView(rewardCpc: ResRewardInternalCpc) {
        // The server's width and height are turned into integer pixels with toPX for the view,
        // while setSize below receives the unconverted values.
        val widthDp = rewardCpc.width.toPX.toInt()
        val heightDp = rewardCpc.height.toPX.toInt()

        cpcListener?.setSize(rewardCpc.width, rewardCpc.height)

        // getWebView can return null, in which case no client is attached and the last line of
        // this method asks for the next CPC instead.
        webView = getWebView(widthDp, heightDp)?.apply {
            webViewClient = this@CpcApiDoYouAdView.getWebViewClient(
                click = { url -> onWebViewClick(rewardCpc, url) },
                error = { cpcListener?.requestNextCpc() }
            )
        }
        // Bridge methods are invoked off the main thread, so the callback posts with a zero delay
        // to run the listener and view updates on the main looper.
        webView?.addJavascriptInterface(AceEnterJavaScriptInterface { success ->
            Handler(Looper.getMainLooper()).postDelayed({
                LogTracer.i { "${NAME} -> AceEnterJavaScriptInterface -> success: ${success}, client: ${setting.rewardAble}, server: ${rewardCpc.rewardAble}" }
                if (success) {
                    // Example: client rewardAble true and server rewardAble false takes the second
                    // branch and skips this ad. Both true with reward 0 shows the ad with reward
                    // display off. Client rewardAble false always shows the ad without a reward.
                    when {
                        setting.rewardAble && rewardCpc.rewardAble -> {
                            LogTracer.i { "${NAME} -> AceEnterJavaScriptInterface -> onSuccess -> setting.rewardAble && rewardCpc.rewardAble" }
                            cpcListener?.setShow(rewardCpc.reward > 0)
                            cpcListener?.setRewardText(rewardCpc.reward)
                            cpcListener?.onSuccess(this@CpcApiDoYouAdView)
                        }
                        setting.rewardAble -> {
                            LogTracer.i { "${NAME} -> AceEnterJavaScriptInterface -> onSuccess -> setting.rewardAble" }
                            cpcListener?.requestNextCpc()
                        }
                        else -> {
                            LogTracer.i { "${NAME} -> AceEnterJavaScriptInterface -> onSuccess -> else" }
                            cpcListener?.setShow(false)
                            cpcListener?.setRewardText(0)
                            cpcListener?.onSuccess(this@CpcApiDoYouAdView)
                        }
                    }
                } else {
                    LogTracer.i { "${NAME} -> AceEnterJavaScriptInterface -> onFail" }
                    cpcListener?.requestNextCpc()
                }
            }, 0)
        }, "CpcAceEnter2")

        // The device's current date as an eight-digit year-month-day string replaces every literal
        // $TIME$ token in the script before loading.
        val clientDateString = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Calendar.getInstance().time)
        webView?.loadDataWithBaseURL(null, rewardCpc.script.replace("\$TIME\$", clientDateString), "text/html", "UTF-8", null)
        // Only a created WebView is added to the layout; otherwise the listener moves on to the
        // next CPC.
        webView?.let { addView(it) } ?: cpcListener?.requestNextCpc()
    }

    //break-up: WebViewClient의 shouldOverrideUrlLoading으로 들어오는 URL 처리
    private fun onWebViewClick(rewardCpc: ResRewardInternalCpc, url: String): Boolean {
        // Returning true tells the WebView the URL was handled here, so the page itself does not
        // navigate.
        return when {
            (url.startsWith("https")).not() && url.startsWith("http").not() -> {
                // A non-http scheme is treated as a deep link; the Boolean from
                // openDeepLinkBrowserActivity becomes the return value and also gates the reward
                // verification.
                openDeepLinkBrowserActivity(url).apply {
                    if (this && rewardCpc.rewardAble && rewardCpc.reward > 0) {
                        requestBannerCPCVerify(rewardCpc)
                    }
                }
            }
            else -> {
                LogTracer.i { "${NAME} -> onWebViewClick -> startWith -> https" }
                // NEW_TASK lets the browser start even when context is not an Activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
                if (rewardCpc.rewardAble && rewardCpc.reward > 0) {
                    requestBannerCPCVerify(rewardCpc)
                }
                return true
            }
        }
    }

    //break-up: CPC클릭을 위한 랜딩URL요청을 한다 --> 성공시에 CPC리워드 요청한다
    private fun requestBannerCPCVerify(rewardCpc: ResRewardInternalCpc) {
        // Success returns a clickID that requestReward needs, so the reward request can only
        // follow this call. On failure the next CPC and the toast happen only while a listener is
        // still attached.
        ApiAdvertising.postInternalRewardCpc(rewardCpc.cpcID, deviceAdid, object : IEnvelopeCallback<ResRewardCpcClick> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "${NAME} -> requestBannerCPCVerify -> postInternalRewardCpc -> onFailure" }
                cpcListener?.run {
                    requestNextCpc()
                    failure.showToast(context)
                }
            }

            override fun onSuccess(success: ResRewardCpcClick) {
                LogTracer.i { "${NAME} -> requestBannerCPCVerify -> postInternalRewardCpc -> onSuccess -> landingUrl : ${success.landingUrl}" }
                context.showToast(R.string.zenrovel_string_cpc_reward_click_message, Toast.LENGTH_LONG)
                // The reward claim is delayed by rewardDelay milliseconds after the click is
                // registered.
                Handler(Looper.getMainLooper()).postDelayed({ requestReward(success.clickID) }, rewardCpc.rewardDelay)
            }
        })
    }

    //break-up: 서버에 CPC 리워드 지급을 요청하고 성공시에 캐시를 동기화한다
    private fun requestReward(clickID: String) {
        LogTracer.i { "${NAME} -> requestReward" }
        // A failed reward claim only shows a toast; unlike the other failures it does not request
        // the next CPC.
        ApiAdvertising.putInternalRewardCpc(clickID, object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "${NAME} -> requestReward -> putInternalRewardCpc -> onFailure : ${failure.toMessage}" }
                failure.showToast(context)
            }

            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "${NAME} -> requestReward -> putInternalRewardCpc -> onSuccess" }
                context.showToast(R.string.zenrovel_string_reward_cpc_complete_message)
                // Cash is re-synchronized so the granted reward shows in the app's stored balance.
                AppDataStore.Cash.synchronization()
            }
        })
    }

    //break-up: CPC 광고 스크립트를 요청한다
    private fun requestWebCpc() {
        // "aceenter2_cpc" selects the ad type returned by the server; any failure moves on to the
        // next CPC without a message.
        ApiAdvertising.getInternalRewardCpc(deviceAdid, "aceenter2_cpc", object : IEnvelopeCallback<ResRewardInternalCpc> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "${NAME} -> requestWebCpc -> getInternalRewardCpc -> onFailure" }
                cpcListener?.requestNextCpc()
            }

            override fun onSuccess(success: ResRewardInternalCpc) {
                LogTracer.i { "${NAME} -> requestWebCpc -> getInternalRewardCpc -> onSuccess -> ${success.rawValue}" }
                // A response that arrives after release (listener cleared) builds no WebView.
                if (cpcListener == null) return
                initWebView(success)
            }
        })
    }

    /**
     * Pause and resume only log; the WebView is not paused or resumed here.
     */
    override fun onPause() {
        LogTracer.i { "${NAME} -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "${NAME} -> onResume()" }
    }

    /**
     * The listener is cleared first so pending network or bridge callbacks become no-ops, then the
     * page is blanked, the cache dropped and the WebView destroyed before it is detached.
     */
    override fun release() {
        LogTracer.i { "${NAME} -> release()" }
        cpcListener = null
        webView?.loadUrl("about:blank")
        webView?.clearCache(true)
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
        removeAllViews()
    }

    override fun requestAD() {
        try {
            LogTracer.i { "${NAME} -> requestAD()" }
            // Without an advertising ID no request is made and the next CPC is tried.
            if (deviceAdid.isNotEmpty()) {
                LogTracer.i { "${NAME} -> requestAD() -> deviceAdid not empty" }
                requestWebCpc()
            } else {
                LogTracer.i { "${NAME} -> requestAD() -> deviceAdid empty" }
                cpcListener?.requestNextCpc()
            }
        } catch (e: Exception) {
            // An exception thrown while starting the request also falls through to the next CPC.
            cpcListener?.requestNextCpc()
        }
    }

    /**
     * Wraps the callback that initWebView passes in, so the page's result call drives the
     * show-or-skip decision.
     */
    inner class AceEnterJavaScriptInterface(private val adResultAction: (Boolean) -> Unit) {
        @JavascriptInterface
        fun result(result: String?, msg: String?) {
            LogTracer.i { "${NAME} -> CpcJavaScriptInterface -> result: $result, msg: $msg" }
            // Only the exact string "success" counts; null or any other value, such as "fail", is
            // reported as a failure.
            when (result) {
                "success" -> {
                    adResultAction.invoke(true)
                }
                else -> {
                    adResultAction.invoke(false)
                }
            }
        }
    }
}
