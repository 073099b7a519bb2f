/*
 * Connects an asynchronously loaded native simple ad to the mediation adapter base class. A
 * request starts the load and marks the ad as requested. The result arrives on the main thread: a
 * loaded ad is stored, registered with this adapter as its error, event and expandable listener,
 * and passed to NdaNativeSimpleApi.prepare. Any failure becomes a LOAD_ERROR reported through
 * adError, and later callbacks from the ad go to the base class's reporting methods.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import ads.core.AdError2
import ads.core.AdParam
import ads.core.ErrorCode
import ads.core.ExpandableAdEvent
import app.ads3.Ad
import app.ads3.AdFormat
import app.ads3.AdNetwork
import app.ads3.ImpressionTracker
import app.util.ExceptionUnwrapper
import app.util.Preconditions
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.NativeAdResolveException
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd
import ads.util.Logger
import tasks.Deferred
import tasks.TaskException
import tasks.TaskExecutors

@Provider(
    creativeType = [AdFormat.NATIVE],
    renderType = [AdNetwork.NDA_NATIVE_SIMPLE],
)
class NdaNativeSimpleAdapter internal constructor(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: ImpressionTracker,
    extraParameters: Bundle,
) : GfpNativeSimpleAdAdapter(context, adParam, ad, eventReporter, extraParameters), AdEvent.AdEventListener,
    AdErrorListener, ExpandableAdEvent.ExpandableAdListener {

    /**
     * Set only after a successful load; null before that and after destroy.
     */
    private var nativeSimpleAd: NativeSimpleAd? = null

    override fun destroy() {
        super.destroy()

        // The null check lets destroy run before a load finishes, or run twice, without touching
        // an ad again.
        nativeSimpleAd?.let {
            it.destroy()
            nativeSimpleAd = null
        }
    }

    override fun doRequestAd() {
        loadAd()
    }

    fun loadAd() {
        val ad = NativeSimpleAd.load(
            context,
            adInfo,
            nativeSimpleAdOptions,
            autoPlayConfig,
            extraParameters.getInt("vast_max_redirect")
        )
        // The callback runs on the main thread for both success and failure; adRequested below
        // runs right after the load starts, before any result.
        ad.continueWith({ onResultReady(it) }, TaskExecutors.mainThreadExecutor)

        adRequested()
    }

    private fun onResultReady(deferred: Deferred<NativeSimpleAd>) {
        try {
            // A failed task or a null result both end in the catch block below.
            val nonNullAd = Preconditions.checkNotNull<NativeSimpleAd>(deferred.result)

            nonNullAd.also {
                nativeSimpleAd = it
                it.setAdErrorListener(this)
                it.setAdEventListener(this)
                it.setExpandableEventListener(this)
                adResolveResult = it.resolveResult

                NdaNativeSimpleApi.prepare(nativeSimpleAdOptions, it, getClickHandler(), this)
            }
        } catch (throwable: Exception) {
            // Unwraps the task's wrapper exception to report the underlying cause.
            val unwrappedThrowable = ExceptionUnwrapper.unwrap(throwable, TaskException::class.java)
            // This default subcode is replaced only when the unwrapped cause is a
            // NativeAdResolveException, which also supplies a resolve result.
            var errorSubCode = "GFP_FAILED_TO_RESOLVE"

            if (unwrappedThrowable is NativeAdResolveException) {
                errorSubCode = unwrappedThrowable.errorSubType
                adResolveResult = unwrappedThrowable.resolveResult
            }

            adError(AdError2.create(ErrorCode.LOAD_ERROR, errorSubCode, unwrappedThrowable.message))
        }
    }

    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun onAdError(error: AdError2) {
        Logger.info(
            logTag,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.code,
            error.subCode,
            error.message
        )
        adError(error)
    }

    override fun hasAdditionalImpressionEvents(): Boolean = true

    override fun onAdEvent(adEvent: AdEvent) {
        // Only clicks, lazy media render failures and mutes are forwarded; every other event type
        // is only logged.
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            AdEvent.AdEventType.AD_MUTED -> adMuted()
            else -> Logger.debug(logTag, "Do not handle event: ${adEvent.type.name}")
        }
    }

    override fun onExpandableAdEvent(event: ExpandableAdEvent) {
        expandableAdEventFired(event)
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    companion object {
        private val logTag = NdaNativeSimpleAdapter::class.java.simpleName
    }
}
