package ads.startup

import request.BaseRequest
import request.JsonRequestBody

internal class NeloRequest(
    requestFactory: NeloRequestSpec.RequestFactory,
) : BaseRequest(requestFactory, null) {

    override fun createRequestBody(body: String): JsonRequestBody {
        return JsonRequestBody(body)
    }

    companion object {

        /**
         * The body is passed through unchanged and wrapped as JSON without validation.
         */
        fun create(neloUrl: String, requestBody: String): NeloRequest {
            return NeloRequest(
                NeloRequestSpec.RequestFactory(neloUrl, requestBody)
            )
        }
    }
}
