/*
 * Fires HTTP GET tracking pings for ad events. Each on* method turns its queries into a map and
 * calls sendEvent. sendEvent sends the trackers registered for that event in the GFP container
 * with those query parameters, then the provider container's trackers without them. Each sent
 * tracker is first marked with play(). Its URL is built from url or uri plus an optional path
 * format and the parameters, and the request is enqueued with a ResponseCallback that reports the
 * outcome to the optional listener.
 */
package app.ads3

import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpUrlBuilder
import app.http.RawRequest
import app.util.Preconditions
import ads.util.Logger
import app.network.HttpCall
import app.http.HttpResponse
import device.DeviceEnvironment

class ImpressionTracker(
    private val gfpEventTrackerContainer: EventTrackerMap,
    private val providerEventTrackerContainer: EventTrackerMap,
    private val listener: TrackingCallback?,
) {
    /**
     * toList returns a new list, so the caller iterates a snapshot rather than the container's own
     * collection.
     */
    fun getGfpTrackers(type: TrackingEvent): List<BaseAd> {
        return gfpEventTrackerContainer.getTrackersOrEmpty(type).toList()
    }

    fun getProviderTrackers(type: TrackingEvent): List<BaseAd> {
        return providerEventTrackerContainer.getTrackersOrEmpty(type).toList()
    }

    fun sendTrackingRequest(
        uri: String?,
        format: String?,
        queryParameters: Map<String, Any>?
    ) {
        // A uri that is null, empty or only whitespace is logged and dropped: no request is sent
        // and the listener is never called.
        val url = uri?.takeIf { it.isNotBlank() }
        if (url == null) {
            Logger.warn(LOG_TAG, "Uri is blank.")
            return
        }
        val urlBuilder = HttpUrlBuilder.parseUrl(url)
        // format is appended as extra path segments after the parsed URL's path, and the query
        // parameters are added after that.
        if (!format.isNullOrBlank()) {
            urlBuilder.addPathSegments(format)
        }
        if (!queryParameters.isNullOrEmpty()) {
            urlBuilder.addQueryParameters(queryParameters)
        }
        val request = HttpRequest.Builder()
            .uri(Preconditions.checkNotNull(urlBuilder.toUri()))
            .method(HttpMethod.GET)
            .header("User-Agent" to DeviceEnvironment.getUserAgent())
            .build()
        // enqueue returns at once. The outcome arrives later through a new ResponseCallback
        // instance.
        AdCallClientFactory.newCall(request)
            .enqueue(ResponseCallback())
    }

    fun processTrackers(
        trackers: List<BaseAd>?,
        queryParameters: Map<String, Any>? = null,
    ) {
        trackers?.forEach { tracker ->
            sendTracker(tracker, queryParameters)
        }
    }

    fun sendTracker(
        tracker: BaseAd?,
        queryParameters: Map<String, Any>?,
    ) {
        // A one-time tracker that has already fired is not sent again.
        tracker
            ?.takeIf { !it.oneTime || !it.fired }
            ?.let { validTracker ->
                validTracker.play()
                // play() is called before the request is built, even if the uri then turns out
                // blank. url is preferred over uri when both are set.
                sendTrackingRequest(
                    uri = validTracker.url ?: validTracker.uri,
                    format = validTracker.getFormat(),
                    queryParameters,
                )
            }
    }

    fun sendEvent(event: TrackingEvent, queryParameters: Map<String, Any>?) {
        // Only GFP trackers receive the event's query parameters; provider trackers are sent with
        // none.
        processTrackers(getGfpTrackers(event), queryParameters)
        processTrackers(getProviderTrackers(event))
    }

    /**
     * Each handler below converts its queries to a map and fires the matching TrackingEvent.
     */
    fun onAckImpression(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.ACK_IMPRESSION, queries.toMap())

    fun onAttached(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.ATTACHED, queries.toMap())

    fun onBounce(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.BOUNCE, queries.toMap())

    fun onClicked(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.CLICKED, queries.toMap())

    fun onClosed(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.CLOSED, queries.toMap())

    fun onCompleted(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.COMPLETED, queries.toMap())


    fun onLazyRenderMediaFailed(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.LAZY_RENDER_MEDIA_FAILED, queries.toMap())

    fun onLoadError(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.LOAD_ERROR, queries.toMap())

    fun onMuted(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.MUTED, queries.toMap())

    fun onRenderedImpression(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.RENDERED_IMPRESSION, queries.toMap())

    fun onStartError(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.START_ERROR, queries.toMap())

    fun onViewableImpression(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.VIEWABLE_IMPRESSION, queries.toMap())

    fun onViewableImpression100(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.V_IMP_100, queries.toMap())

    fun onViewableImpression100Plus(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.V_IMP_100P, queries.toMap())

    fun onViewableImpression1Px(queries: EventReporterQueries) =
        sendEvent(TrackingEvent.V_IMP_1PX, queries.toMap())

    inner class ResponseCallback : HttpCall.HttpCallback {
        override fun onSuccess(caller: HttpCall, response: HttpResponse) {
            // The request is recovered from the call's result so its uri can be logged and
            // reported. If there is no result, the uri is null.
            val request = (caller.call.result as RawRequest?)?.request
            val uri = request?.uri
            Logger.debug(LOG_TAG, "Success, Uri=$uri")
            listener?.onSuccess(uri?.toString())
        }

        override fun onFailure(caller: HttpCall, exception: Exception) {
            val request = (caller.call.result as RawRequest?)?.request
            val uri = request?.uri
            Logger.warn(LOG_TAG, "Failure, Uri=$uri, errorMessage=${exception.message}")
            // A null exception message is replaced with a fixed text, so the listener always gets
            // a non-null message.
            listener?.onFailure(uri?.toString(), exception.message ?: "Failed to send event log.")
        }
    }

    interface TrackingCallback {
        fun onSuccess(uri: String?)
        fun onFailure(uri: String?, errorMessage: String)
    }

    companion object {
        private val LOG_TAG = ImpressionTracker::class.java.simpleName
    }
}
