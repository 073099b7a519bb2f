/*
 * Builds JavaScript call strings for the ad page and passes them to the base bridge's injection
 * helpers, under the "gladmediator" prefix that getPrefix returns. Exposure changes reported by
 * the base class go out as a percentage with one decimal place. The viewable and rendered
 * impression calls pass a result callback, and when that result is not read as true, a second call
 * on window.sdkInterface is injected through the variant without the prefix.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.InternalSdk
import android.graphics.Rect
import android.os.Build
import android.webkit.ValueCallback
import app.util.UrlCodec
import app.webview.BaseWebBridge
import java.util.Locale

internal class GladMediatorWebBridge : BaseWebBridge() {

    private val gladMediatorPrefix = "gladmediator"

    override fun getPrefix(): String {
        return gladMediatorPrefix
    }

    /**
     * Only the percentage is forwarded; visibleRect is ignored.
     */
    override fun exposureChanged(exposedPercentage: Double, visibleRect: Rect?) {
        notifyExposureChanged(exposedPercentage)
    }

    /**
     * Sends an object literal with a fixed version "1.0", the SDK version, the OS name and
     * Build.VERSION.RELEASE, joined into the script without escaping.
     */
    fun notifyReady() {
        injectJavascriptIfAttached(
            "notifyReadyEvent({'version':'1.0','sdkVersion':'" + InternalSdk.sdkProperties.sdkVersion +
                "','os':'Android','osVersion':'" + Build.VERSION.RELEASE + "'})"
        )
    }

    /**
     * Example: 12.34 becomes "12.3", so the script reads
     * notifyExposureChanged({'exposedPercentage':12.3}).
     */
    fun notifyExposureChanged(exposedPercentage: Double) {
        // A fixed locale keeps the decimal separator a dot inside the script
        val formattedNumber = String.format(Locale.US, "%.1f", exposedPercentage)

        injectJavascriptIfAttached("notifyExposureChanged({'exposedPercentage':" + formattedNumber + "})")
    }

    /**
     * hostMeta is placed verbatim as the call argument, so the caller must pass text that is
     * already a valid JavaScript expression, such as a JSON object string.
     */
    fun notifyHostMetaChanged(hostMeta: String) {
        injectJavascriptIfAttached("notifyHostMetaChanged($hostMeta)")
    }

    fun notifyViewableImpression() {
        injectJavascriptIfAttached("notifyViewableImpression()") {
            onViewableCallback(it)
        }
    }

    fun notifyRenderedImpression() {
        injectJavascriptIfAttached("notifyRenderedImpression()") {
            onRenderedCallback(it)
        }
    }

    /**
     * Uses the variant without the prefix with a "javascript:" string, and hands the evaluation
     * result to the caller's callback unchanged.
     */
    fun checkFluidWidth(callback: ValueCallback<String>) {
        injectJavascriptIfAttachedWithoutPrefix("javascript:window.sdkInterface.isFluidWidth()", callback)
    }

    /**
     * The fallback runs only when UrlCodec.parseBoolean returns false for the page's result; when
     * it returns true, nothing more is injected.
     */
    private fun onViewableCallback(evaluateResult: String?) {
        if (!UrlCodec.parseBoolean(evaluateResult)) {
            injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.viewableCallback()")
        }
    }

    private fun onRenderedCallback(evaluateResult: String?) {
        if (!UrlCodec.parseBoolean(evaluateResult)) {
            injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.renderedCallback()")
        }
    }
}
