/*
 * Parses the response body as a JSON object and hands it to AdCallResponse.parse, passing the
 * factory, token and tags on to BaseRequest.
 */
package app.ads3

import app.request.BaseRequest
import tasks.CancellationToken
import org.json.JSONObject

class AdResponseRequest(
    requestFactory: AdCallRequest.AdParamWrapper,
    cancellationToken: CancellationToken?,
    tags: Map<*, *>
) : BaseRequest<AdCallResponse>(requestFactory, cancellationToken, tags) {

    override fun parseResponse(body: String): AdCallResponse? {
        return AdCallResponse.parse(JSONObject(body))
    }
}
