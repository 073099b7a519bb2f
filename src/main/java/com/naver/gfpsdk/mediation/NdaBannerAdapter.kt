/*
 * Adapts an HTML markup banner to the banner adapter base class by delegating rendering to an
 * HtmlMarkupAd. The renderer is built in preRequestAd, then doRequestAd registers this adapter as
 * its error and event listener and prepares it. Renderer events are turned into base-class
 * callbacks such as adLoaded and adClicked. The impression hooks start and stop the renderer, and
 * destroy releases it and clears the field, after which view lookups return null.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import ad.format.AdType
import ads.core.AdError2
import ads.core.AdParam
import app.ads3.AdSize2
import app.ads3.Ad
import app.ads3.AdFormat
import app.ads3.ImpressionTracker
import app.ads3.AdNetwork
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType
import com.naver.gfpsdk.internal.mediation.nda.HtmlMarkupAd
import com.naver.gfpsdk.internal.mediation.nda.MarkupAdRenderingOptions
import ads.util.Logger

@Provider(
    creativeType = [AdFormat.BANNER],
    renderType = [AdNetwork.NDA_BANNER, AdNetwork.NDA_BANNER_JS, AdNetwork.NDA_BANNER_JS_TAG]
)
class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: ImpressionTracker,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter), AdEventListener, AdErrorListener {

    /**
     * Null until preRequestAd runs and again after destroy, so every use goes through a safe call.
     */
    private var renderer: HtmlMarkupAd? = null

    @Throws(Exception::class)
    override fun preRequestAd() {
        super.preRequestAd()
        renderer = HtmlMarkupAd.create(adInfo)
    }

    /**
     * The base result is returned unchanged; the renderer is started only when the base reports
     * true.
     */
    override fun adRenderedImpression(): Boolean {
        return super.adRenderedImpression().also {
            if (it) {
                renderer?.onStart()
            }
        }
    }

    /**
     * Same pattern as the rendered impression: the renderer is stopped only when the base reports
     * true.
     */
    override fun adViewableImpression(): Boolean {
        return super.adViewableImpression().also {
            if (it) {
                renderer?.onStop()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        renderer?.destroy()
        renderer = null
    }

    /**
     * Listeners are set before onPrepare so that events raised while preparing reach this adapter.
     * If preRequestAd did not create a renderer, nothing is requested. The third option is true
     * only when the ad's render type matches the NDA_BANNER_JS_TAG label, ignoring case.
     */
    override fun doRequestAd() {
        renderer?.run {
            setAdErrorListener(this@NdaBannerAdapter)
            setAdEventListener(this@NdaBannerAdapter)
            onPrepare(
                context,
                MarkupAdRenderingOptions(
                    getClickHandler(),
                    AdType.INLINE,
                    AdNetwork.NDA_BANNER_JS_TAG.label.equals(ad.renderType, ignoreCase = true),
                    layoutType,
                    bannerAdOptions
                ))
        }
    }

    override fun getAdView(): View? {
        return renderer?.adContainerView
    }

    override fun getAdSize(): AdSize2? {
        return renderer?.privacyInfo
    }

    override fun onAdError(error: AdError2) {
        Logger.info(
            LOG_TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.code,
            error.subCode,
            error.message
        )
        adError(error)
    }

    override fun onAdEvent(adEvent: AdEvent) {
        val data = adEvent.data
        when (adEvent.type) {
            AdEventType.MARKUP_AD_LOADED -> adLoaded()
            AdEventType.MARKUP_AD_RESIZED -> adSizeChanged()
            AdEventType.AD_CLICKED -> adClicked()
            // An unload tears the adapter down through destroy, so the renderer is released and
            // later getAdView calls return null.
            AdEventType.MARKUP_AD_UNLOADED -> destroy()
            AdEventType.MARKUP_AD_META_CHANGED -> adMetaChanged(data)
            AdEventType.AD_MUTED -> adMuted()
            else -> Logger.debug(LOG_TAG, "other ad event ${adEvent.type.name}")
        }
    }

    companion object {
        private val LOG_TAG = NdaBannerAdapter::class.java.simpleName
    }
}
