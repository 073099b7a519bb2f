/*
 * Shows an externally supplied reward CPC ad. requestAD fetches an ad for the device ad id, and
 * the response either builds a WebView that renders the ad's HTML script or passes control to the
 * listener's next CPC. The WebView client callbacks report size and load state to the listener and
 * open tapped links outside the app. When the ad is rewardable with a positive reward, a tap also
 * schedules a delayed reward claim that refreshes cash on success. release clears the listener and
 * destroys the WebView, so responses arriving later build nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardExternalCpc
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener

@SuppressLint("ViewConstructor, SetJavaScriptEnabled")
class CpcExternalApiView(
    context: Context,
    override val setting: RewardCPCSetting,
    override var cpcListener: RewardCpcListener?
) : BannerView(context) {

    companion object {
        internal val NAME: String = CpcExternalApiView::class.java.simpleName
    }

    private var webView: WebView? = null

    /**
     * The view is sized in pixels converted from the response's dp values, while the listener
     * receives the raw dp width and height. The client is attached before loadDataWithBaseURL so
     * its callbacks see this page's load.
     */
    private fun initWebView(rewardAble: Boolean, rewardCpc: ResRewardExternalCpc) {
        val _width = getDpToPx(rewardCpc.width)
        val _height = getDpToPx(rewardCpc.height)
        cpcListener?.setSize(rewardCpc.width, rewardCpc.height)
        webView = getWebView(_width, _height)?.apply {
            webViewClient = this@CpcExternalApiView.getWebViewClient(
                {
                    // Rewardable ads show the reward label only for a positive reward; for
                    // example, reward 0 hides it. Non-rewardable ads always hide it but still pass
                    // the reward text.
                    if (rewardAble) {
                        cpcListener?.let {
                            it.setShow(rewardCpc.reward > 0)
                            it.setRewardText(rewardCpc.reward)
                        }
                    } else {
                        cpcListener?.let {
                            it.setShow(false)
                            it.setRewardText(rewardCpc.reward)
                        }
                    }
                    cpcListener?.onSuccess(this@CpcExternalApiView)
                },
                {
                    // Any http or https link opens in an external browser activity.
                    // FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an
                    // Activity. Returning true stops the WebView from navigating itself.
                    if (it.startsWith("https") || it.startsWith("http")) {
                        LogTracer.i { "$NAME -> webViewClient -> startWith -> https" }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it)).apply {
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        this@CpcExternalApiView.context.startActivity(intent)
                        // Non-rewardable ads still open the link but never claim a reward.
                        if (false == rewardAble) return@getWebViewClient true
                        if (rewardCpc.reward > 0) {
                            requestBannerCPCVerify(rewardCpc)
                        }
                        return@getWebViewClient true
                    } else {
                        LogTracer.i { "$NAME -> webViewClient -> startWith -> https -> else" }
                        // Other schemes go to openDeepLinkBrowserActivity, whose result is handed
                        // back to the WebView. A reward is claimed only when it returns true, the
                        // ad is rewardable and the reward is positive.
                        return@getWebViewClient openDeepLinkBrowserActivity(it).also { isExternal ->
                            if (isExternal && rewardAble && rewardCpc.reward > 0) {
                                requestBannerCPCVerify(rewardCpc)
                            }
                        }
                    }
                },
                {
                    // The third callback hands control to the listener's next CPC source.
                    cpcListener?.requestNextCpc()
                }
            )
        }
        // The HTML comes from the response script and is loaded with a null base URL.
        webView?.loadDataWithBaseURL(null, rewardCpc.script, "text/html", "UTF-8", null)
        addView(webView)
    }

    /**
     * The click toast shows at once. The claim runs on the main thread after rewardDelay
     * milliseconds, counted from the tap.
     */
    private fun requestBannerCPCVerify(resRewardExternalCpc: ResRewardExternalCpc) {
        context.showToast(R.string.zenrovel_string_cpc_reward_click_message, 1)
        Handler(Looper.getMainLooper()).postDelayed({
            requestReward(resRewardExternalCpc.bannerId)
        }, resRewardExternalCpc.rewardDelay)
    }

    private fun requestReward(bannerId: String) {
        // A failed claim only shows the failure toast. A successful one shows the completion toast
        // and synchronizes the cash store.
        ApiAdvertising.postExternalRewardCpc(bannerId, object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "$NAME -> requestReward -> postExternalRewardCpc -> onFailure" }
                failure.showToast(context)
            }

            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "$NAME -> requestReward -> postExternalRewardCpc -> onSuccess" }
                context.showToast(R.string.zenrovel_string_reward_cpc_complete_message, 0)
                AppDataStore.Cash.synchronization()
            }
        })
    }

    private fun requestWebCpc() {
        ApiAdvertising.getExternalRewardCpc(deviceAdid, object : IEnvelopeCallback<ResRewardExternalCpc> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "$NAME -> requestWebCpc -> getExternalRewardCpc -> onFailure" }
                cpcListener?.requestNextCpc()
            }

            override fun onSuccess(success: ResRewardExternalCpc) {
                LogTracer.i { "$NAME -> requestWebCpc -> getExternalRewardCpc -> onSuccess -> ${success.rawValue}" }
                // A response that arrives after release (listener cleared) builds no WebView.
                if (cpcListener == null) return
                // The setting takes precedence over the response. If both allow rewards, a
                // rewarded view is built. If only the setting allows them, this ad is skipped for
                // the next CPC. If the setting disallows rewards, a non-rewarded view is built
                // whatever the response says.
                if (setting.rewardAble && success.rewardAble) {
                    LogTracer.i { "$NAME -> requestWebCpc -> getExternalRewardCpc -> onSuccess -> setting.rewardAble && success.rewardAble" }
                    initWebView(true, success)
                } else if (setting.rewardAble) {
                    LogTracer.i { "$NAME -> requestWebCpc -> getExternalRewardCpc -> onSuccess -> setting.rewardAble" }
                    cpcListener?.requestNextCpc()
                } else {
                    LogTracer.i { "$NAME -> requestWebCpc -> getExternalRewardCpc -> onSuccess -> else" }
                    initWebView(false, success)
                }
            }
        })
    }

    override fun onPause() {
        LogTracer.i { "$NAME -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> onResume()" }
    }

    override fun release() {
        LogTracer.i { "$NAME -> release()" }
        // The listener is cleared first so that a pending fetch response returns early instead of
        // building a new WebView.
        cpcListener = null
        webView?.let {
            // The WebView is blanked, its cache cleared and it is destroyed before the reference
            // is dropped and it is removed from this view.
            it.loadUrl("about:blank")
            it.clearCache(true)
            it.removeAllViews()
            it.destroy()
        }
        webView = null
        removeAllViews()
    }

    override fun requestAD() {
        try {
            LogTracer.i { "$NAME -> requestAD()" }
            // Without an ad id no request is made and the next CPC is asked for at once.
            if (deviceAdid.isNotEmpty()) {
                LogTracer.i { "$NAME -> requestAD() -> deviceAdid not empty" }
                requestWebCpc()
            } else {
                LogTracer.i { "$NAME -> requestAD() -> deviceAdid empty" }
                cpcListener?.requestNextCpc()
            }
        } catch (e: Exception) {
            cpcListener?.requestNextCpc()
        }
    }
}
