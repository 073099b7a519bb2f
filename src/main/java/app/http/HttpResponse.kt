/*
 * Declares a closeable HTTP response whose subclasses supply the status, headers and body; text
 * decoding and the success check are built on those abstract getters.
 */
package app.http

import java.io.Closeable
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

abstract class HttpResponse(val request: RawRequest, private val statusCode: Int, private val headers: Headers): Closeable {
    abstract fun getHeaders(): Headers
    abstract fun getBody(): ByteArray
    abstract fun getStatusCode(): Int
    fun getBodyAsString(charset: Charset = StandardCharsets.UTF_8): String = String(getBody(), charset)
    /**
     * True for codes 200 through 399, as returned by getStatusCode().
     */
    val isSuccessful: Boolean get() = getStatusCode() in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_BAD_REQUEST
}
