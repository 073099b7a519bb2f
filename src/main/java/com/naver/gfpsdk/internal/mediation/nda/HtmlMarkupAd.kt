/*
 * Builds a web-markup ad from an AdInfo and reaches its web view session through the renderer's
 * controller. create trims the markup and, unless the markup already holds a full html document,
 * wraps it in the template. It then requires a positive response size and stores the result as the
 * single "main_markup" entry of a ResolvedAdResources, which the ad and its MarkupAdRenderer both
 * receive. Until the renderer has a controller, onStart and onStop do nothing and the two
 * view-related properties return null.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import app.ads3.AdSize2
import app.ads3.AdInfo
import app.util.Preconditions
import webview.ResponseSize
import java.util.regex.Pattern

internal class HtmlMarkupAd(
    resolvedAd: AdResourceProvider,
    override val renderer: MarkupAdRenderer,
) : BaseRenderer<MarkupAdRenderingOptions>(resolvedAd) {

    fun onStart() {
        renderingSession?.resumeAdWebView()
    }

    fun onStop() {
        renderingSession?.pauseAdWebView()
    }

    val privacyInfo: AdSize2? get() = renderingSession?.createAdSize()

    val adContainerView: View? get() = renderingSession?.adWebViewContainer

    private val renderingSession: NdaWebViewRenderer?
        get() = renderer.controller

    companion object {
        private const val ADM_PLACEHOLDER = "{{adm}}"
        private const val SDK_INIT_PLACEHOLDER = "<!--{{SDK_INIT_CODE}}-->"
        private const val BRIDGE_SCRIPT = "<script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
        private const val PRIV_URL_PLACEHOLDER = "%%PRIV_URL%%"
        private const val MUTE_URL_PLACEHOLDER = "%%MUTE_URL%%"
        /**
         * matches() tests the whole trimmed markup. [\s\S] spans line breaks, but the outer .*
         * does not, so any text before <html or after </html> must sit on the same line.
         */
        private val HTML_PATTERN: Pattern = Pattern.compile(".*<html[\\s\\S]+</html>.*")

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun create(adInfo: AdInfo): HtmlMarkupAd {
            var adm = Preconditions.checkNotBlank(adInfo.adm.trim(), "Ad Markup is blank.")
            val hasHtml = HTML_PATTERN.matcher(adm).matches()
            if (!hasHtml) {
                // With no adChoice, both URL placeholders are replaced by empty strings, so they
                // are removed from the template.
                var privUrl = ""
                var muteUrl = ""
                adInfo.adChoice?.let {
                    privUrl = it.privUrl
                    muteUrl = it.muteUrl
                }

                var template = Preconditions.checkNotBlank(adInfo.template, "Template is blank.")
                template = template.replace(SDK_INIT_PLACEHOLDER, BRIDGE_SCRIPT)
                template = template.replace(PRIV_URL_PLACEHOLDER, privUrl)
                template = template.replace(MUTE_URL_PLACEHOLDER, muteUrl)

                // Throws IllegalArgumentException when the template, after the other replacements,
                // has nowhere to insert the markup.
                Preconditions.checkArgument(
                    template.contains(ADM_PLACEHOLDER),
                    "Template has no target string for replacing adm."
                )

                // The markup is inserted last, so placeholder text inside the markup itself is not
                // altered by the replacements above.
                adm = template.replace(ADM_PLACEHOLDER, adm)
            }

            val respSize = Preconditions.checkNotNull<AdSize2>(adInfo.responseSize, "Response size is null.")
            // Both sides must be positive; for example, 320 by 0 is rejected.
            Preconditions.checkArgument(respSize.width > 0 && respSize.height > 0, "Invalid response size.")

            val resolvedAd = ResolvedAdResources(
                markups = mapOf(
                    "main_markup" to MarkupResource(
                        "main_markup",
                        adm,
                        adInfo.resolvedBaseUrl,
                        ResponseSize(respSize.width, respSize.height)
                    )
                )
            )
            val renderer = MarkupAdRenderer(resolvedAd)

            return HtmlMarkupAd(resolvedAd, renderer)
        }
    }
}
