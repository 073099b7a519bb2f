package app.http

/** The HTTP methods the SDK's requests use. */
enum class HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
