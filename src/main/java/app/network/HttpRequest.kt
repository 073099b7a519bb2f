package app.network

import app.request.BaseCallRequest
import app.request.BaseRequest
import app.request.Request
import tasks.CancellationToken
import tasks.Deferred
import tasks.Tasks

/** A plain SDK call whose answer is the body text (AdRequests.newHttpRequest). */
class HttpRequest(
    requestProperties: Request.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<*, *>,
) : BaseRequest<String>(requestProperties, cancellationToken, tags) {
    override fun parseResponse(body: String): String = body
}

/** A request already built: [request] is sent as it is. */
class HttpRequestProperties(
    private val httpRequest: app.http.HttpRequest,
    cancellationToken: CancellationToken?,
) : BaseCallRequest(cancellationToken) {
    override val request: Deferred<*>
        get() = Tasks.resolved(httpRequest)

    class Factory(private val httpRequest: app.http.HttpRequest) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request =
            HttpRequestProperties(httpRequest, cancellationToken)
    }
}
