package ads.startup

import app.http.Headers
import app.http.HttpMethod
import app.http.HttpResponse
import app.http.RawRequest
import tasks.BaseDeferredTask
import tasks.TaskExecutor
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one [RawRequest] over HttpURLConnection and reads the whole answer; RequestExecutor awaits it.
 */
internal class RequestTask(executor: TaskExecutor, private val rawRequest: RawRequest) :
    BaseDeferredTask(executor, rawRequest) {

    @Throws(IOException::class)
    override fun compute(): Any? {
        val request = rawRequest.request
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method.name
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            request.headers.toMap().forEach { (name, value) -> connection.setRequestProperty(name, value) }
            val body = request.body
            if (body != null && request.method != HttpMethod.GET) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            val headers = Headers()
            connection.headerFields.forEach { (name, values) ->
                if (name != null && !values.isNullOrEmpty()) headers.add(name, values.joinToString(","))
            }
            val stream = if (status >= HttpURLConnection.HTTP_BAD_REQUEST) connection.errorStream else connection.inputStream
            val bytes = stream?.use { input ->
                ByteArrayOutputStream().also { input.copyTo(it) }.toByteArray()
            } ?: ByteArray(0)
            return BufferedResponse(rawRequest, status, headers, bytes)
        } finally {
            connection.disconnect()
        }
    }

    override fun onError(exception: Exception) {}

    override fun onSuccess(result: Any?) {}

    private class BufferedResponse(
        request: RawRequest,
        private val status: Int,
        private val responseHeaders: Headers,
        private val body: ByteArray,
    ) : HttpResponse(request, status, responseHeaders) {
        override fun getHeaders(): Headers = responseHeaders

        override fun getBody(): ByteArray = body

        override fun getStatusCode(): Int = status

        override fun close() {}
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000
    }
}
