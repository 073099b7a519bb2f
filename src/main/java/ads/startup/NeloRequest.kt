/*
 * Sends a request body to a Nelo URL through BaseRequest, and returns the response text wrapped
 * unchanged in a JsonRequestBody.
 */
package ads.startup

import app.request.BaseRequest
import app.request.JsonRequestBody

internal class NeloRequest(
    requestFactory: NeloRequestSpec.RequestFactory,
) : BaseRequest<JsonRequestBody>(requestFactory, null) {

    override fun parseResponse(body: String): JsonRequestBody {
        return JsonRequestBody(body)
    }

    companion object {

        fun create(neloUrl: String, requestBody: String): NeloRequest {
            return NeloRequest(
                NeloRequestSpec.RequestFactory(neloUrl, requestBody)
            )
        }
    }
}
