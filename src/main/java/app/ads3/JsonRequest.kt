/*
 * Sends a request whose response body is parsed into a JSONObject and handed to
 * ProviderDataHolder.PARSER. A body that is not valid JSON throws JSONException from the
 * JSONObject constructor; it does not return null.
 */
package app.ads3

import tasks.CancellationToken
import app.request.BaseRequest
import app.request.Request
import org.json.JSONException
import org.json.JSONObject

class JsonRequest constructor(
    requestFactory: Request.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<*, *>,
) : BaseRequest<ProviderDataHolder>(requestFactory, cancellationToken, tags) {

    @Throws(JSONException::class)
    override fun parseResponse(body: String): ProviderDataHolder? =
        ProviderDataHolder.PARSER.parse(JSONObject(body))
}
