package app.ads3

import tasks.CancellationToken
import request.BaseRequest
import org.json.JSONException
import org.json.JSONObject

class JsonRequest constructor(
    requestFactory: InitializationRequest.InitializationRequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any?, Any?>,
) : BaseRequest<ProviderDataHolder>(requestFactory, cancellationToken, tags) {

    /**
     * JSONObject throws JSONException when the body is not a JSON object. The parser may still
     * return null.
     */
    @Throws(JSONException::class)
    override fun parseResponse(body: String): ProviderDataHolder? =
        ProviderDataHolder.PARSER.parse(JSONObject(body))
}
