/*
 * Shows a house CPC banner by fetching an HTML script for the device's advertising id and
 * rendering it in a WebView sized from the response. The flow runs from requestAD, to the network
 * request, to initWebView on success. Every dead end (empty id, failure, empty script, thrown
 * exception) calls requestNextCpc on the listener instead. Link taps are routed either to an
 * external browser or to the deep-link handler. The released flag and the nulled listener stop
 * late network callbacks from building a WebView or calling out after release.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import com.zenrovel.sdk.cashbutton.core.extension.toPX
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResNoRewardCpc
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener

@SuppressLint(
    "ViewConstructor",
    "SetJavaScriptEnabled"
)
internal class CpcHouseView constructor(
    context: Context,
    override val setting: RewardCPCSetting,
    override var cpcListener: RewardCpcListener?
) : BannerView(context) {

    private var webView: WebView? = null

    private var released: Boolean = false

    private fun initWebView(noRewardCpc: ResNoRewardCpc) {
        // The WebView is sized in converted pixels, truncated to Int, while the listener receives
        // the response's unconverted width and height.
        val widthPixel = noRewardCpc.width.toPX.toInt()
        val heightPixel = noRewardCpc.height.toPX.toInt()
        this.cpcListener?.setSize(noRewardCpc.width, noRewardCpc.height)
        this.webView = getWebView(widthPixel, heightPixel)
        this.webView?.webViewClient = getWebViewClient(
            {
                this.cpcListener?.setShow(false)
                this.cpcListener?.showBannerPointText(false)
                this.cpcListener?.onSuccess(this)
            },
            { absoluteUrl -> this.onWebViewClick(absoluteUrl) },
            { this.cpcListener?.requestNextCpc() }
        )
        // The script string is loaded directly as HTML with a null base URL, so relative links in
        // it have no origin to resolve against.
        this.webView?.loadDataWithBaseURL(null, noRewardCpc.script, "text/html", "UTF-8", null)
        addView(this.webView)
    }

    private fun onWebViewClick(absoluteUrl: String): Boolean {
        return when {
            absoluteUrl.startsWith("https") || absoluteUrl.startsWith("http") -> {
                //externals url to Site
                LogTracer.i { "$NAME -> webViewClient -> startWith -> https" }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(absoluteUrl))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                true
            }
            else -> {
                this.openDeepLinkBrowserActivity(absoluteUrl)
                false
            }
        }
    }

    private fun requestWebNoRewardCpc() {
        ApiAdvertising.getNoRewardCpc(
            adid = this.deviceAdid,
            callback = object : IEnvelopeCallback<ResNoRewardCpc> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> requestWebScript -> getNoRewardCpc -> onFailure" }
                    cpcListener?.requestNextCpc()
                }

                override fun onSuccess(success: ResNoRewardCpc) {
                    LogTracer.i { "$NAME -> requestWebScript -> getNoRewardCpc -> onSuccess -> ${success.rawValue}" }
                    // The response can arrive after release(); returning here keeps a WebView from
                    // being added to a torn-down view.
                    if (released) return
                    //HTML Check
                    if (success.script.isNotEmpty()) {
                        initWebView(success)
                    } else {
                        cpcListener?.requestNextCpc()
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
        //Release object
        this.released = true
        // Nulling the listener makes any callback still pending after release a no-op.
        this.cpcListener = null

        // The page is blanked and the cache cleared before destroy(); the reference is nulled
        // afterwards so no later call reaches the destroyed WebView.
        this.webView?.loadUrl("about:blank")
        this.webView?.clearCache(true)
        this.webView?.removeAllViews()
        this.webView?.destroy()
        this.webView = null
        //delete all sub-views.
        this.removeAllViews()
    }

    override fun requestAD() {
        try {
            LogTracer.i { "$NAME -> requestAD()" }
            // Resetting the flag lets the same view load again after an earlier release().
            this.released = false
            //Device Adid is required for cpc ad request.
            if (this.deviceAdid.isNotEmpty()) {
                LogTracer.i { "$NAME -> requestAD() -> deviceAdid not empty" }
                requestWebNoRewardCpc()
            } else {
                //In order to perform Web CPC, deviceAdid must have a value.
                LogTracer.i { "$NAME -> requestAD() -> deviceAdid empty" }
                cpcListener?.requestNextCpc()
            }
        } catch (exception: Exception) {
            // Any exception while starting the request falls back to the next CPC, the same as an
            // empty id.
            cpcListener?.requestNextCpc()
        }
    }

    private companion object {
        val NAME: String = CpcHouseView::class.java.simpleName
    }
}
