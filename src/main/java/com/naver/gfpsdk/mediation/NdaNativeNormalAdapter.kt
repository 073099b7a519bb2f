/*
 * Loads a native normal ad asynchronously and reports its lifecycle to the native adapter base.
 * doRequestAd starts NativeNormalAd.create, and the result is handled on the main thread. There
 * the ad is kept, this adapter becomes its error and event listener, and
 * NdaNativeNormalApi.prepare reports the API back through this adapter. Load failures become
 * LOAD_ERROR, and destroy releases the ad.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import ads.core.AdError2
import ads.core.AdParam
import ads.core.ErrorCode
import app.ads3.Ad
import app.ads3.AdFormat
import app.ads3.ImpressionTracker
import app.ads3.AdNetwork
import app.util.ExceptionUnwrapper
import app.util.Preconditions
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType
import com.naver.gfpsdk.internal.mediation.nda.NativeAdResolveException
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import ads.util.Logger
import tasks.Deferred
import tasks.TaskException
import tasks.TaskExecutors

@Provider(
    creativeType = [AdFormat.NATIVE],
    renderType = [AdNetwork.NDA_NATIVE_NORMAL]
)
class NdaNativeNormalAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: ImpressionTracker,
    extraParameters: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameters), AdEventListener,
    AdErrorListener {

    private var nativeNormalAd: NativeNormalAd? = null

    override fun hasAdditionalImpressionEvents(): Boolean {
        return true
    }

    public override fun doRequestAd() {
        loadAd()
    }

    override fun destroy() {
        super.destroy()
        nativeNormalAd?.destroy()
        nativeNormalAd = null
    }

    /**
     * A one-pixel impression is reported as a rendered impression.
     */
    override fun onImpress1px() {
        adRenderedImpression()
    }

    private fun loadAd() {
        // Bundle.getInt yields 0 when the key is absent.
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")
        NativeNormalAd.create(context, adInfo, nativeAdOptions, autoPlayConfig, vastMaxRedirect).continueWith({
            handlePreparedResult(it)
        }, TaskExecutors.mainThreadExecutor)

        // Signalled right after the continuation is scheduled, without waiting for the load
        // result.
        adRequested()
    }

    private fun handlePreparedResult(result: Deferred<*>) {
        try {
            // A null result fails here and goes to the catch block like any other load failure.
            val nativeAd = Preconditions.checkNotNull(result.result) as NativeNormalAd
            nativeNormalAd = nativeAd.also {
                it.setAdErrorListener(this)
                it.setAdEventListener(this)
            }
            NdaNativeNormalApi.prepare(nativeAdOptions, nativeAd, getClickHandler(), this)
        } catch (e: Exception) {
            // Task wrappers are stripped so that the cause's own type and message are reported. A
            // NativeAdResolveException keeps its own sub type, and any other cause gets
            // "GFP_FAILED_TO_RESOLVE".
            val error = ExceptionUnwrapper.unwrap(e, TaskException::class.java)
            val errorSubType = if (error is NativeAdResolveException) {
                error.errorSubType
            } else {
                "GFP_FAILED_TO_RESOLVE"
            }
            adError(AdError2.create(ErrorCode.LOAD_ERROR, errorSubType, error.message))
        }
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

    /**
     * Only media failure, click and mute are forwarded; other events are just logged.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            AdEventType.AD_CLICKED -> adClicked()
            AdEventType.AD_MUTED -> adMuted()
            else -> Logger.debug(LOG_TAG, "Do not handle event: ${adEvent.type.name}")
        }
    }

    companion object {
        private val LOG_TAG = NdaNativeNormalAdapter::class.java.simpleName
    }
}
