/*
 * Factory functions that wrap different request inputs into request objects. Each one passes
 * through an optional cancellation token and a tags map, which default to null and an empty map.
 */
package app.ads3

import ads.core.AdParam
import tasks.CancellationToken
import tasks.Deferred

object AdRequests {

    /**
     * Adapts an app.http.HttpRequest by wrapping it in HttpRequestProperties.Factory.
     */
    @JvmStatic
    fun newHttpRequest(
        httpRequestProperties: app.http.HttpRequest,
        cancellationToken: CancellationToken? = null,
        tags: Map<String, String> = emptyMap(),
    ): app.network.HttpRequest = app.network.HttpRequest(
        requestProperties = app.network.HttpRequestProperties.Factory(httpRequestProperties),
        cancellationToken = cancellationToken,
        tags = tags
    )

    /**
     * Pairs the AdParam with signalsBundleDeferred inside AdCallRequest.AdParamWrapper.
     */
    @JvmStatic
    fun newAdRequest(
        adParam: AdParam,
        signalsBundleDeferred: Deferred<*>,
        cancellationToken: CancellationToken? = null,
        tags: Map<String, String> = emptyMap(),
    ): AdResponseRequest = AdResponseRequest(
        requestFactory = AdCallRequest.AdParamWrapper(adParam, signalsBundleDeferred),
        cancellationToken = cancellationToken,
        tags = tags,
    )

    /**
     * Needs no caller input other than the token and tags, because the body comes from
     * InitializationRequestFactory.
     */
    @JvmStatic
    fun newDefaultRequest(
        cancellationToken: CancellationToken? = null,
        tags: Map<String, String> = emptyMap(),
    ): JsonRequest = JsonRequest(
        requestFactory = InitializationRequest.InitializationRequestFactory(),
        cancellationToken = cancellationToken,
        tags = tags,
    )
}
