package ads.startup

import app.http.Headers
import app.http.HttpMethod
import app.http.HttpRequest
import app.request.BaseCallRequest
import app.request.Request
import tasks.CancellationToken
import tasks.Deferred
import tasks.Tasks
import android.net.Uri

/**
 * The Nelo log call: a JSON POST of the report body to the report's Nelo URL.
 */
internal class NeloRequestSpec(
    private val neloUrl: String,
    private val requestBody: String,
    cancellationToken: CancellationToken?,
) : BaseCallRequest(cancellationToken) {

    override val request: Deferred<Any> = Tasks.resolved(
        HttpRequest.Builder()
            .uri(Uri.parse(neloUrl))
            .method(HttpMethod.POST)
            .headers(Headers().add("Content-Type", "application/json;charset=UTF-8"))
            .body(requestBody)
            .build()
    )

    class RequestFactory(private val neloUrl: String, private val requestBody: String) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request =
            NeloRequestSpec(neloUrl, requestBody, cancellationToken)
    }
}
