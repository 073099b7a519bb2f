package app.http

import android.net.Uri

/**
 * One HTTP request of the SDK: address, method, headers and an optional body (a JSON object or text).
 */
class HttpRequest private constructor(
    val uri: Uri,
    val method: HttpMethod,
    val headers: Headers,
    val body: String?,
) {
    class Builder {
        private var uri: Uri? = null
        private var method: HttpMethod = HttpMethod.GET
        private var headers: Headers = Headers()
        private var body: String? = null

        fun uri(uri: Uri) = apply { this.uri = uri }

        fun url(uri: Uri) = uri(uri)

        fun method(method: HttpMethod) = apply { this.method = method }

        fun headers(headers: Headers) = apply { this.headers = headers }

        fun header(header: Pair<String, String>) = apply { headers.add(header.first, header.second) }

        fun body(body: Any?) = apply { this.body = body?.toString() }

        fun build(): HttpRequest = HttpRequest(
            requireNotNull(uri) { "uri is required." },
            method,
            headers,
            body,
        )
    }

    override fun toString(): String = "HttpRequest(uri=$uri, method=$method, headers=$headers)"
}
