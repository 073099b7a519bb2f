/*
 * Shows one reward CPC ad. requestAD fetches an ad for the device advertising ID, renders its HTML
 * script in a WebView, and lays a same-size clickable cover over it. Once the page has finished
 * loading, a tap on the cover either verifies the click with the server and opens the returned
 * landing URL with reward data, or opens the ad's own landing URL with no reward. Fetch and load
 * failures hand control back through requestNextCpc, and release clears the listener and destroys
 * the WebView.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardCpcClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardInternalCpc
import com.zenrovel.sdk.cashbutton.core.entity.parcel.CpcInAppBrowserParcel
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import com.zenrovel.sdk.cashbutton.ui.common.cpc.CpcInAppBrowserActivity

@SuppressLint("ViewConstructor, SetJavaScriptEnabled")
internal class CpcApiQuantumbitView(
    context: Context,
    override val setting: RewardCPCSetting,
    override var cpcListener: RewardCpcListener?
) : BannerView(context) {

    companion object {
        private val TAG = CpcApiQuantumbitView::class.java.simpleName
    }

    private var webView: WebView? = null
    /**
     * Read once when the view is built, so a later change to this setting does not affect an ad
     * already shown.
     */
    private var isQuantumbitOutBrowser = AppConstants.Setting.CPC.isQuantumbitOutBrowser()
    /**
     * Gates cover taps: set true only by the WebView finish callback and reset in release.
     */
    private var isPageFinished = false

    /**
     * Builds a transparent click target the same size as the ad, since taps are handled here
     * rather than by the ad's own script.
     */
    private fun addBannerClickCoverLayout(rewardAble: Boolean, rewardCpc: ResRewardInternalCpc) {
        LogTracer.i { "$TAG -> addBannerClickCoverLayout -> onPageFinished -> landingUrl not empty" }
        // Ad sizes arrive in dp and are converted, so a 320 by 50 ad gets a cover matching the
        // WebView's pixel size.
        val widthPx = getDpToPx(rewardCpc.width)
        val heightPx = getDpToPx(rewardCpc.height)

        val layout = RelativeLayout(context)
        layout.layoutParams = RelativeLayout.LayoutParams(widthPx, heightPx)
        layout.setOnClickListener {
            LogTracer.i { "$TAG -> addBannerClickCoverLayout -> onClick" }
            // Taps before the page finishes are dropped, so no verify request or browser launch
            // happens for an ad that is still loading.
            if (isPageFinished.not())
                return@setOnClickListener

            if (rewardAble) {
                requestRewardVerify(rewardCpc, isQuantumbitOutBrowser)
            } else {
                requestNoneRewardVerify(rewardLandingUrl = rewardCpc.landingUrl, rewardOutBrowser = isQuantumbitOutBrowser)
            }
        }
        this.addView(layout)
    }

    private fun initWebView(rewardAble: Boolean, rewardCpc: ResRewardInternalCpc) {
        val widthPx = getDpToPx(rewardCpc.width)
        val heightPx = getDpToPx(rewardCpc.height)
        // The listener receives the raw dp values, not the converted pixel sizes.
        cpcListener?.setSize(width = rewardCpc.width, height = rewardCpc.height)

        this.webView = getWebView(widthPx, heightPx)
        this.webView?.webViewClient = getWebViewClient(
            finish = {
                this.isPageFinished = true
                if (rewardAble) {
                    // A rewardable ad with reward 0 still hides the reward badge, because setShow
                    // is driven by reward being positive.
                    this.cpcListener?.setShow(rewardCpc.reward > 0)
                    this.cpcListener?.setRewardText(rewardCpc.reward)
                } else {
                    // Non-reward ads always hide the badge and report zero, whatever reward the
                    // response carries.
                    this.cpcListener?.setShow(false)
                    this.cpcListener?.setRewardText(0)
                }
                this.cpcListener?.onSuccess(this@CpcApiQuantumbitView)
            },
            error = {
                this.cpcListener?.requestNextCpc()
            }
        )
        // The ad markup is loaded as inline HTML with no base URL, and its load outcome reaches
        // the finish or error callback above.
        this.webView?.loadDataWithBaseURL(null, rewardCpc.script, "text/html", "UTF-8", null)
        this.addView(this.webView)

        // The cover is added after the WebView, so it becomes the later child of this view.
        this.addBannerClickCoverLayout(rewardAble = rewardAble, rewardCpc = rewardCpc)
    }

    /**
     * Requires the view's context to be an Activity because of the cast below; clickID stays empty
     * on the non-reward path.
     */
    private fun openInAppBrowserActivity(clickID: String = "", landingUrl: String, rewardDelay: Long = 0L, reward: Int = 0, rewardAble: Boolean) {
        val parcel = CpcInAppBrowserParcel(
            postbackParameter = clickID,
            landingUrl = landingUrl,
            rewardDelay = rewardDelay,
            reward = reward,
            rewardAble = rewardAble
        )
        CpcInAppBrowserActivity.start(context as Activity, parcel = parcel)
    }

    private fun openOutBrowser(clickID: String = "", landingUrl: String, rewardDelay: Long = 0L, reward: Int = 0, rewardAble: Boolean) {
        LogTracer.i { "$TAG -> openOutBrowser -> startWith -> https" }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK lets the browser start even when the context is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
        // Only the verified path passes reward and rewardAble; the non-reward path keeps the
        // default 0, so no claim is scheduled.
        if ((reward > 0) && rewardAble) {
            cpcListener?.let { rewardCpcListener ->
                rewardCpcListener.setShow(isShow = false)
                rewardCpcListener.showBannerPointText(false)
                // The claim is sent after the ad's delay on the main thread: with rewardDelay
                // 5000, the PUT carrying clickID goes out five seconds after the browser opens.
                Handler(Looper.getMainLooper()).postDelayed({ requestReward(clickID = clickID) }, rewardDelay)
            }
        }
    }

    /**
     * Opens the ad's landing URL with no server verification and no clickID.
     */
    private fun requestNoneRewardVerify(rewardLandingUrl: String, rewardOutBrowser: Boolean) {
        if (rewardOutBrowser) {
            openOutBrowser(landingUrl = rewardLandingUrl, rewardAble = false)
        } else {
            openInAppBrowserActivity(landingUrl = rewardLandingUrl, rewardAble = false)
        }
    }

    /**
     * Claims the reward for a verified click and then resyncs the cash balance from AppDataStore
     * on success.
     */
    private fun requestReward(clickID: String) {
        LogTracer.i { "$TAG -> requestReward" }
        ApiAdvertising.putInternalRewardCpc(
            clickID,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$TAG -> requestReward -> putInternalRewardCpc -> onFailure : ${failure.toMessage}" }
                    failure.showToast(context)
                }

                override fun onSuccess(success: ResVoid) {
                    LogTracer.i { "$TAG -> requestReward -> putInternalRewardCpc -> onSuccess" }
                    context.showToast(R.string.zenrovel_string_reward_cpc_complete_message)
                    AppDataStore.Cash.synchronization()
                }
            }
        )
    }

    /**
     * Registers the click with the server using the ad ID and advertising ID, then opens the
     * server-returned landing URL rather than the one in the ad response.
     */
    private fun requestRewardVerify(rewardCpc: ResRewardInternalCpc, isOutBrowser: Boolean) {
        ApiAdvertising.postInternalRewardCpc(
            keyID = rewardCpc.cpcID,
            ifa = deviceAdid,
            callback = object : IEnvelopeCallback<ResRewardCpcClick> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$TAG -> requestBannerCPCVerify -> postInternalRewardCpc -> onFailure" }
                    // After release the listener is null, so a late failure neither moves to the
                    // next ad nor shows a toast.
                    this@CpcApiQuantumbitView.cpcListener?.let {
                        it.requestNextCpc()
                        failure.showToast(context)
                    }
                }

                override fun onSuccess(success: ResRewardCpcClick) {
                    LogTracer.i { "$TAG -> requestBannerCPCVerify -> postInternalRewardCpc -> onSuccess -> landingUrl : ${success.landingUrl}" }
                    if (isOutBrowser) {
                        // Only the external-browser path shows this long toast, since the reward
                        // there is granted by a delayed claim.
                        context.showToast(R.string.zenrovel_string_cpc_reward_click_message, Toast.LENGTH_LONG)
                        openOutBrowser(
                            success.clickID,
                            landingUrl = success.landingUrl,
                            rewardDelay = rewardCpc.rewardDelay,
                            reward = rewardCpc.reward,
                            rewardAble = true
                        )
                    } else {
                        openInAppBrowserActivity(
                            success.clickID,
                            landingUrl = success.landingUrl,
                            rewardDelay = rewardCpc.rewardDelay,
                            reward = rewardCpc.reward,
                            rewardAble = true
                        )
                    }
                }
            }
        )
    }

    /**
     * Fetches the ad under the fixed "quantumbit_cpc" type.
     */
    private fun requestWebCpc() {
        ApiAdvertising.getInternalRewardCpc(
            deviceAdid,
            "quantumbit_cpc",
            object : IEnvelopeCallback<ResRewardInternalCpc> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$TAG -> requestWebCpc -> getInternalRewardCpc -> onFailure" }
                    cpcListener?.requestNextCpc()
                }

                override fun onSuccess(success: ResRewardInternalCpc) {
                    LogTracer.i { "$TAG -> requestWebCpc -> getInternalRewardCpc -> onSuccess -> ${success.rawValue}" }
                    // A response that arrives after release (listener cleared) builds no WebView.
                    if (cpcListener == null) return
                    // Both the setting and the ad must allow rewards for the reward flow to be
                    // used.
                    if (setting.rewardAble && success.rewardAble) {
                        LogTracer.i { "$TAG -> requestWebCpc -> getInternalRewardCpc -> onSuccess -> setting.rewardAble && success.rewardAble" }
                        initWebView(rewardAble = true, rewardCpc = success)
                    } else if (setting.rewardAble) {
                        cpcListener?.requestNextCpc()
                    } else {
                        LogTracer.i { "$TAG -> requestWebCpc -> getInternalRewardCpc -> onSuccess -> else" }
                        // When the setting is not rewardable, any ad is shown without reward,
                        // whatever success.rewardAble says.
                        initWebView(rewardAble = false, rewardCpc = success)
                    }
                }
            }
        )
    }

    /**
     * Only logs; the WebView is not paused here.
     */
    override fun onPause() {
        LogTracer.i { "$TAG -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "$TAG -> onResume()" }
    }

    /**
     * Resets the tap gate, detaches the listener, tears down the WebView and removes all children,
     * including the cover.
     */
    override fun release() {
        LogTracer.i { "$TAG -> release()" }

        this.isPageFinished = false
        // Clearing the listener stops every later listener callback from this view.
        this.cpcListener = null

        this.webView?.loadUrl("about:blank")
        this.webView?.clearCache(true)
        this.webView?.removeAllViews()
        this.webView?.destroy()
        this.webView = null

        // Also removes the click cover, so no stale tap handler remains.
        this.removeAllViews()
    }

    override fun requestAD() {
        try {
            LogTracer.i { "$TAG -> requestAD()" }
            // Without an advertising ID no fetch is made, and the slot passes straight to the next
            // CPC.
            if (deviceAdid.isNotEmpty()) {
                LogTracer.i { "$TAG -> requestAD() -> deviceAdid not empty" }
                this.requestWebCpc()
            } else {
                LogTracer.i { "$TAG -> requestAD() -> deviceAdid empty" }
                this.cpcListener?.requestNextCpc()
            }
        } catch (e: Exception) {
            this.cpcListener?.requestNextCpc()
        }
    }
}
