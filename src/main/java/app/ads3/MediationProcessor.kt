/*
 * Runs one mediation request from the ad call through to a ready adapter. requestAds stores the
 * listener, product type, adapter classes, blocked render types and start time, arms a main-looper
 * timeout, collects adapter signals on a background task and enqueues the HTTP ad call. A
 * successful reply fills the ad queue and the shared extras Bundle, and processAdsOrError hands
 * the first ad to pickAd. pickAd validates the ad, builds an ImpressionTracker and reflectively
 * creates a matching adapter for onAdapterReady. Each state step is sent to InternalSdk, appended
 * to stateLogs and forwarded to mediationLogListener, and cancel tears the shared state down.
 */
package app.ads3

import ads.util.Logger
import app.network.CallState
import app.network.HttpCall
import app.http.HttpResponse
import app.network.ParseException2
import app.network.ServerException
import ads.core.AdError2
import ads.core.AdParam
import ads.core.AdStatus
import ads.core.ErrorCode
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.http.RawRequest
import app.util.DelayedCallback
import app.util.Preconditions
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.Provider
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.CancellationException
import tasks.CompletionNotifier
import tasks.TaskCompleter
import tasks.Tasks

class MediationProcessor(
    private val context: Context,
    private val adParam: AdParam
) {
    /**
     * Replaced wholesale by each ad call reply; pickAd polls one ad per call, so any remaining ads
     * stay queued until the next pick or until clearAdQueue or cancel empties it.
     */
    private val adQueue: Queue<Ad> = LinkedList()
    /**
     * Scheduled in requestAds to fire reachedToRequestTimeout on the main looper; only cancel and
     * cancelTimeout stop it.
     */
    private val timeoutTimer = DelayedCallback(Handler(Looper.getMainLooper()))
    /**
     * The same Bundle instance is passed to every adapter constructor and is filled from the ad
     * call reply, so cancel's clear() empties what adapters were given.
     */
    private val extras = Bundle()
    private val stateLogs: MutableList<EventFactory.BaseEvent> = mutableListOf()
    
    // Network and adapter management
    private val clientFactory = CompletionNotifier()
    private val httpClient = clientFactory.asListenerRegistrar()
    /**
     * requestAds completes it from a background task with the signals collected for the adapter
     * classes; its deferred is handed to the ad request below.
     */
    private val adapterLoader = TaskCompleter(httpClient)
    private val adCaller = AdRequests.newAdRequest(adParam, adapterLoader.deferred, httpClient)
    
    // State management
    private var adapterClasses: Set<Class<*>> = emptySet()
    /**
     * Render types of providers that are registered but not enabled; createAdapter rejects any ad
     * with one of these before looking up a class.
     */
    private var unsupportedRenderTypes: Set<AdNetwork> = emptySet()
    private var productType: AdType? = null
    private var mediationListener: MediationCallback? = null
    /**
     * Null until requestAds passes validation; it is the base for both adCallResTime and the
     * elapsed time reported on timeout.
     */
    private var startTimeMillis: Long? = null
    private var responseConfig: EventTracking? = null
    private var eventReporter: ImpressionTracker? = null
    /**
     * Stays 0 until a reply arrives; sendStateEvent treats 0 as "no response yet" and leaves the
     * key out.
     */
    private var adCallResTime: Long = 0
    private var mediationLogListener: MediationLogListener? = null

    companion object ProviderMatcher {
        private val LOG_TAG = MediationProcessor::class.java.simpleName
        
        /**
         * Checks if a Provider matches the given criteria.
         */
        private fun matchesProvider(
            provider: Provider?,
            renderType: AdNetwork,
            creativeType: AdFormat,
            productType: AdType,
            subRenderType: ImageFit
        ): Boolean {
            // A class without a Provider annotation never matches.
            if (provider == null) return false
            
            // Render and creative type only need to be contained in the provider's declared sets,
            // while product type and sub render type must be equal, so one provider can serve
            // several render or creative types.
            return provider.renderType.contains(renderType) &&
                    provider.creativeType.contains(creativeType) &&
                    provider.productType == productType &&
                    provider.renderSubType == subRenderType
        }
        
        /**
         * Checks if an adapter class matches the given criteria.
         */
        private fun matchesAdapterClass(
            adapterClass: Class<*>,
            renderType: AdNetwork,
            creativeType: AdFormat,
            productType: AdType,
            subRenderType: ImageFit
        ): Boolean {
            val provider = ProviderRegistry.getProviderAnnotation(adapterClass)
            return matchesProvider(provider, renderType, creativeType, productType, subRenderType)
        }
    }

    /**
     * Handles an ad whose render type is EMPTY: it is a no-fill, but the tracker still receives
     * attached, rendered, viewable and ack events, the ack carrying response time 0 and the ad
     * call time, before the listener gets onRequestFailed rather than onRenderFailed.
     */
    fun reportEmptyRenderType() {
        val ae = AdError2.create(
            ErrorCode.LOAD_NO_FILL_ERROR,
            "GFP_NO_FILL",
            "Empty render type."
        )
        recordState("REACHED_TO_EMPTY_RENDER_TYPE", ae)

        // report empty render-type
        eventReporter?.apply {
            val builder = EventReporterQueries.Builder()
            onAttached(builder.build())
            onRenderedImpression(builder.build())
            onViewableImpression(builder.build())
            onAckImpression(
                builder.setResponseTimeMillis(0)
                    .setAdCallResTimeMillis(adCallResTime)
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .build()
            )
        }
        mediationListener?.onRequestFailed(ae)
    }

    /**
     * Fired by timeoutTimer; elapsed time is measured from startTimeMillis, e.g. a start at 1000
     * and a firing at 6000 report 5000 ms, or 0 if no start time was set.
     */
    internal fun reachedToRequestTimeout() {
        val ae = AdError2.create(
            ErrorCode.LOAD_REQUEST_TIMEOUT_ERROR,
            "GFP_REQUEST_TIMEOUT",
            null,
            AdStatus.TIMEOUT
        )

        eventReporter?.onLoadError(
            EventReporterQueries(
                null,
                null,
                ae,
                null,
                startTimeMillis?.let { System.currentTimeMillis() - it } ?: 0L,
                adCallResTime
            )
        )
        notifyError(ae)
    }

    /**
     * Consumes one ad from the queue and either hands a new adapter to the listener, reports an
     * empty render type, or reports a mediation error.
     */
    fun pickAd() {
        val ad: Ad
        val renderType: AdNetwork
        val creativeType: AdFormat
        val productType: AdType
        val subRenderType: ImageFit

        try {
            // An empty queue makes poll return null, which this check turns into an exception and
            // so an INTERNAL_ERROR mediation error.
            ad = Preconditions.checkNotNull(adQueue.poll(), "Ad is null.")
            logAdPicked(ad)
            // The tracker is built right after polling, before the remaining checks, so a failure
            // in those checks is reported through this ad's tracker by onMediationError.
            eventReporter = createEventReporter(ad)
            Preconditions.checkNotNull(ad.adInfo, "AdInfo is null.")

            renderType = Preconditions.checkNotNull(AdNetwork.findByNetworkName(ad.renderType), "Invalid render type.")
            creativeType = Preconditions.checkNotNull<AdFormat>(AdFormat.findIgnoreCase(ad.creativeType), "Invalid creative type.")
            productType = Preconditions.checkNotNull<AdType>(this@MediationProcessor.productType, "Invalid product type.")
            // The sub render type comes from the "c2sSubRenderType" entry of the ad's
            // sdkRequestInfo and must resolve to a non-null ImageFit.
            subRenderType = Preconditions.checkNotNull(
                ImageFit.fromValue(ad.adInfo?.sdkRequestInfo?.get("c2sSubRenderType")),
                "Invalid sub render type."
            )
        } catch (e: Exception) {
            // Any exception in the block above, whether a failed check or a lookup error, becomes
            // one error whose message is the exception's message.
            onMediationError(
                AdError2.create(
                    ErrorCode.INTERNAL_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY",
                    e.message
                )
            )
            return
        }

        // EMPTY is a valid render type, so it passes the checks above but stops here before any
        // adapter lookup.
        if (AdNetwork.EMPTY == renderType) {
            reportEmptyRenderType()
            return
        }

        try {
            // eventReporter was assigned for this ad in the first block, which is why the non-null
            // assertion is used here.
            mediationListener?.onAdapterReady(
                createAdapter(
                    context,
                    adParam,
                    ad,
                    renderType,
                    creativeType,
                    productType,
                    subRenderType,
                    eventReporter!!
                )
            )
        } catch (e: AdapterException) {
            Logger.warn(LOG_TAG, e.message ?: "Not found adapter.")
            onMediationError(
                e.error
            )
        }
    }

    /**
     * Precedence is: blocked render type first, then the first registered class whose Provider
     * annotation matches, then reflective construction.
     */
    @Throws(AdapterNotFoundException::class, BlacklistedProviderException::class)
    fun createAdapter(
        context: Context,
        adParam: AdParam,
        ad: Ad,
        renderType: AdNetwork,
        creativeType: AdFormat,
        productType: AdType,
        subRenderType: ImageFit,
        eventReporter: ImpressionTracker
    ): GfpAdAdapter {
        try {
            if (unsupportedRenderTypes.contains(renderType)) {
                throw BlacklistedProviderException(renderType, creativeType, productType)
            }

            // Takes the first match in the set's iteration order, so if several classes match,
            // which one wins depends on that order.
            val clz = adapterClasses.firstOrNull {
                matchesAdapterClass(it, renderType, creativeType, productType, subRenderType)
            } ?: throw AdapterNotFoundException(
                renderType, creativeType, productType, subRenderType
            )

            // Adapters must declare a constructor with exactly these parameter types in this
            // order; otherwise the reflection failure is caught below.
            val constructor = clz.getDeclaredConstructor(
                Context::class.java,
                AdParam::class.java,
                Ad::class.java,
                ImpressionTracker::class.java,
                Bundle::class.java,
            )
            return constructor.newInstance(
                context,
                adParam,
                ad,
                eventReporter,
                extras,
            ) as GfpAdAdapter
        } catch (e: AdapterException) {
            // Rethrown unchanged so the specific adapter exception is not swallowed by the
            // Throwable handler that follows.
            throw e
        } catch (e: Throwable) {
            Logger.error(LOG_TAG, "failed to create adapter. cause: %s", e)
            // Every other failure, reflective or from the adapter's constructor, is logged and
            // reported as not found, without the sub render type.
            throw AdapterNotFoundException(renderType, creativeType, productType)
        }
    }


    @Throws(MediationRequestException::class)
    fun validateAdapterClasses(adapterClasses: Set<Class<*>>): Set<Class<*>> {
        // An empty set fails the whole request; requestAds catches this and passes the error to
        // notifyError.
        if (adapterClasses.isEmpty()) {
            throw MediationRequestException(
                "There is no adapter available.",
                ErrorCode.INTERNAL_ERROR,
                "GFP_NOT_REGISTERED_PROVIDER"
            )
        }
        return adapterClasses
    }

    fun createEventReporter(ad: Ad): ImpressionTracker {
        // Response-level trackers get the ad's encrypted value as a postfix; with no response
        // config, or a reply without one, an empty map is used.
        val config = responseConfig?.events?.withPostfix(ad.encrypted)
            ?: EventTrackerMap()
        val trackers = ad.eventTracking?.events ?: run {
            Logger.error(LOG_TAG, "ad.eventTracking is null")
            EventTrackerMap()
        }
        return ImpressionTracker(
            config,
            trackers,
            MediationLogForwarder(mediationLogListener)
        )
    }

    /**
     * The state name is lowercased into the event name, e.g. "REQUESTED_AD_CALL" becomes
     * "mediationProcessor.requested_ad_call"; productType is null if requestAds has not set it.
     */
    fun sendStateEvent(state: String, error: AdError2? = null) {
        val data = mutableMapOf<String, Any?>(
            "productType" to productType?.value,
            "adUnitId" to adParam.adUnitId
        )
        if (adCallResTime != 0L) {
            data["adCallResTime"] = adCallResTime
        }
        error?.also {
            data["errorCode"] = it.code
            data["errorSubCode"] = it.subCode
            data["errorMessage"] = it.message
        }
        InternalSdk.sendEvent("mediationProcessor.${state.lowercase(Locale.ROOT)}", data)
    }


    private fun logAdCallRequested(requestHeaders: Map<String, String>, adapterClass: Set<Class<*>>) {
        sendStateEvent("REQUESTED_AD_CALL")
        EventFactory.requestedAdCall(requestHeaders, adapterClass).also {
            stateLogs.add(it)
            mediationLogListener?.onEvent2(it)
        }
    }

    /**
     * Used when a picked ad cannot become an adapter: unlike notifyError it also reports a load
     * error through the ad's tracker and calls onRenderFailed.
     */
    fun onMediationError(error: AdError2) {
        recordState("OCCURRED_MEDIATION_ERROR", error)
        eventReporter?.onLoadError(
            EventReporterQueries.Builder()
                .setError(error)
                .setResponseTimeMillis(0)
                .setAdCallResTimeMillis(adCallResTime)
                .build()
        )

        mediationListener?.onRenderFailed(error)
    }

    fun setMediationLogListener(mediationLogListener: MediationLogListener) {
        this.mediationLogListener = mediationLogListener
    }

    fun onAdCallResponse(reply: AdCallResponse) {
        // Called before the empty check, so it runs even for a reply with no ads.
        InternalSdk.invalidateCache(reply.config)
        if (reply.ads.isEmpty()) {
            Logger.warn(LOG_TAG, "Ads is empty.")
            notifyError(
                AdError2.create(
                    ErrorCode.INIT_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY",
                    "Ads is empty."
                )
            )
            return
        }

        logAdCallResponse(reply)

        responseConfig = reply.eventTracking
        // The queue is cleared first, so ads from an earlier reply are never mixed with this one.
        adQueue.clear()
        adQueue.addAll(reply.ads)
        // For example, a start at 1000 and a reply at 1350 give an adCallResTime of 350 ms.
        startTimeMillis?.also {
            adCallResTime = System.currentTimeMillis() - it
        }

        // These values reach adapters through the extras Bundle given to their constructors.
        extras.putLong("adcall_response_time", adCallResTime)
        extras.putInt("gfp_no", reply.randomNumber)
        extras.putInt("video_skip_min", reply.videoSkipMin)
        extras.putInt("video_skip_after", reply.videoSkipAfter)
        reply.config?.apply {
            extras.putParcelable(
                "active_vew_impression_type",
                ActiveViewImpressionType.fromWaterfall(viewableImpConfig)
            )
            autoPlayConfig?.let {
                extras.putParcelable("video_auto_play_config", it)
            }
            extras.putInt("video_adchoice", adChoice)
        }
        // The listener sees the reply before processAdsOrError leads to onAdapterReady or an
        // error.
        mediationListener?.onResponse(reply)
        processAdsOrError()
    }

    fun requestAds(
        productType: AdType,
        adapterClasses: Set<Class<*>>,
        requestTimeoutMillis: Long,
        mediationListener: MediationCallback
    ) {
        // The listener is stored first so that the notifyError in the catch below can reach it; on
        // failure no start time, timer or ad call is set up.
        try {
            this.mediationListener = mediationListener
            this.productType = productType
            this.adapterClasses = validateAdapterClasses(adapterClasses)
            this.unsupportedRenderTypes = collectSupportedRenderTypes()
            this.startTimeMillis = System.currentTimeMillis()
        } catch (e: MediationRequestException) {
            Logger.warn(LOG_TAG, e.message)
            notifyError(e.error)
            return
        }

        // Armed only after validation succeeds, so an empty adapter set never triggers a timeout.
        timeoutTimer.schedule(requestTimeoutMillis, ::reachedToRequestTimeout)

        // Signal collection runs off the calling thread; the result completes adapterLoader.
        Tasks.submitToBackground {
            adapterLoader.trySucceed(
                ProviderRegistry.collectSignalsForAdapters(context, adapterClasses)
            )
        }
        
        // 📊 ANALYTICS: Mediation processor request initiated
        InternalSdk.sendEvent(
            "mediationProcessor.request",
            mapOf(
                "productType" to productType.value,
                "adapterClasses" to adapterClasses.joinToString(",") { it.name },
                "adUnitId" to adParam.adUnitId,
                "requestTimeoutMillis" to requestTimeoutMillis
            )
        )
        
        adCaller.enqueue(object : HttpCall.HttpCallback {

            override fun onSuccess(caller: HttpCall, response: HttpResponse) {
                // The body parsed by the call is cast to AdCallResponse.
                onAdCallResponse(adCaller.body as AdCallResponse)
            }

            override fun onFailure(caller: HttpCall, t: Exception) {
                // Server and parse failures get their own codes; a cancellation is reported as an
                // internal request error, and anything else as a network error.
                val (errorCode, errorSubCode) = when (t) {
                    is ServerException -> ErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_SERVER_ERROR"
                    is ParseException2 -> ErrorCode.LOAD_PARSE_WF_ERROR to "GFP_INTERNAL_ERROR"
                    is CancellationException -> ErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_INTERNAL_ERROR"
                    else -> ErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_NETWORK_ERROR"
                }
                Logger.warn(LOG_TAG, t.message)
                notifyError(
                    AdError2.create(
                        errorCode,
                        errorSubCode,
                        t.message
                    )
                )
            }

            override fun onRequest(rawRequest: RawRequest) {
                // Builds a map from the request's query string, e.g. "a=1&b" gives a=1 and b="",
                // while "a=1=2" keeps only "1"; a later duplicate key overwrites an earlier one,
                // and a null query or a parsing failure yields an empty map.
                val headers = rawRequest.request.uri.query?.runCatching {
                    mutableMapOf<String, String>().apply {
                        for (parameter in split("&")) {
                            val pair = parameter.split("=")
                            val (n, v) = when {
                                pair.size == 1 -> pair[0] to ""
                                pair.size >= 2 -> pair[0] to pair[1]
                                else -> {
                                    "" to ""
                                }
                            }
                            put(n, v)
                        }
                    }
                }?.getOrDefault(emptyMap()) ?: emptyMap()
                logAdCallRequested(headers, adapterClasses)
            }
        })
    }

    /**
     * The analytics event is sent before the state is cleared, so it still carries the product
     * type and ad call time.
     */
    fun cancel() {
        // 📊 ANALYTICS: Mediation processor cancelled/cleaned up
        InternalSdk.sendEvent(
            "mediationProcessor.cancel",
            mapOf(
                "productType" to productType?.value,
                "adUnitId" to adParam.adUnitId,
                "adCallResTime" to adCallResTime
            )
        )
        
        // Only an unfinished ad call is completed and reported as dismissed; a finished one is
        // left as is.
        if (CallState.FINISHED != adCaller.state) {
            clientFactory.complete()
            mediationListener?.onDismissed()
        }
        adQueue.clear()
        timeoutTimer.cancel()
        extras.clear()
        mediationLogListener = null
        // Listeners are nulled so that callbacks arriving after cancel reach no one.
        mediationListener = null
        responseConfig = null
        eventReporter = null
    }

    /**
     * Sends the state event, then appends the matching log entry and forwards it to the log
     * listener.
     */
    private fun recordState(state: String, e: AdError2) {
        sendStateEvent(state, e)
        EventFactory.mediationErrorEvent(state, e).also {
            stateLogs.add(it)
            mediationLogListener?.onEvent2(it)
        }
    }

    /**
     * Request-level failure: it goes to onRequestFailed with no tracker report, unlike
     * onMediationError.
     */
    fun notifyError(error: AdError2) {
        recordState("OCCURRED_MEDIATION_ERROR", error)
        mediationListener?.onRequestFailed(error)
    }

    private fun logAdPicked(ad: Ad) {
        sendStateEvent("TRIED_TO_PICK_ADAPTER")
        EventFactory.tryPickAdapter(ad).also {
            stateLogs.add(it)
            mediationLogListener?.onEvent2(it)
        }
    }

    private fun logAdCallResponse(reply: AdCallResponse) {
        sendStateEvent("RECEIVED_AD_CALL_RESPONSE")
        EventFactory.receivedAdCallResponse(reply).also {
            stateLogs.add(it)
            mediationLogListener?.onEvent2(it)
        }
    }


    fun clearAdQueue() {
        adQueue.clear()
    }

    fun cancelTimeout() {
        timeoutTimer.cancel()
    }

    // Render types of providers that are registered but not enabled
    private fun collectSupportedRenderTypes(): Set<AdNetwork> {
        // Providers whose type has no c2sRenderType are skipped.
        return ProviderRegistry.configurations
            .minus(ProviderRegistry.getEnabledConfigurations())
            .mapNotNull { it.providerType.c2sRenderType }
            .toSet()
    }

    /**
     * Only the head of the queue is tried; an empty queue is reported as a no-fill.
     */
    fun processAdsOrError() {
        if (adQueue.isEmpty()) {
            notifyError(
                AdError2.create(
                    ErrorCode.LOAD_NO_FILL_ERROR,
                    "GFP_NO_FILL",
                    "Ads is empty."
                )
            )
            return
        }

        pickAd()
    }


    /**
     * Passes tracker results to the log listener, if any, turning a null event name into an empty
     * string.
     */
    private class MediationLogForwarder(private val mediationLogListener: MediationLogListener?) : ImpressionTracker.TrackingCallback {
        override fun onSuccess(event: String?) {
            mediationLogListener?.onTrackingSuccess(event.orEmpty())
        }

        override fun onFailure(event: String?, errorMessage: String) {
            mediationLogListener?.onTrackingFailure(event.orEmpty(), errorMessage)
        }
    }
}
