package app.request

import ads.startup.RequestExecutor
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.RawRequest
import app.network.CallState
import app.network.HttpCall
import app.network.ParseException2
import app.network.ServerException
import tasks.CancellationToken
import tasks.Deferred
import tasks.Tasks
import java.util.concurrent.CancellationException

/**
 * A call whose answer body is parsed into [T] by [parseResponse]: [execute] runs it on the calling
 * (background) thread, [enqueue] in the background and tells the callback. An answer outside 2xx
 * fails with ServerException, an unreadable body with ParseException2; after a cancel through the
 * token the call fails with CancellationException. The parsed answer stays in [body].
 */
abstract class BaseRequest<T>(
    private val requestFactory: Request.Factory,
    private val cancellationToken: CancellationToken?,
    val tags: Map<*, *> = emptyMap<Any?, Any?>(),
) {
    @Volatile
    var state: CallState = CallState.IDLE
        private set

    @Volatile
    var body: T? = null
        private set

    @Volatile
    private var canceled = false

    init {
        cancellationToken?.register(Runnable { canceled = true })
    }

    abstract fun parseResponse(body: String): T?

    /** Builds the answer from the whole (2xx) response; by default [parseResponse] of its body text. */
    protected open fun parse(response: HttpResponse): T? = parseResponse(response.getBodyAsString())

    fun client(): BaseRequest<T> = this

    @Suppress("UNCHECKED_CAST")
    private fun rawRequest(): RawRequest {
        val request = Tasks.await(requestFactory.create(cancellationToken).request as Deferred<Any>) as HttpRequest
        return RawRequest(request, cancellationToken)
    }

    private fun run(raw: RawRequest): HttpResponse {
        if (canceled) throw CancellationException("The call was canceled.")
        val response = RequestExecutor.execute(raw, 0)
        if (canceled) throw CancellationException("The call was canceled.")
        if (!response.isSuccessful) throw ServerException(response.getStatusCode())
        val parsed = try {
            parse(response)
        } catch (e: Exception) {
            throw ParseException2(e.message ?: "Failed to parse the response.", e)
        } ?: throw ParseException2("The response has no usable body.")
        body = parsed
        return response
    }

    /** Sends the call and returns the parsed answer; not on the main thread. */
    fun execute(): T {
        state = CallState.EXECUTING
        try {
            run(rawRequest())
            @Suppress("UNCHECKED_CAST")
            return body as T
        } finally {
            state = CallState.FINISHED
        }
    }

    fun enqueue(callback: HttpCall.HttpCallback) {
        state = CallState.EXECUTING
        Tasks.submitToBackground {
            var call = HttpCall(Tasks.resolved(Unit))
            try {
                val raw = rawRequest()
                call = HttpCall(Tasks.resolved(raw))
                callback.onRequest(raw)
                val response = run(raw)
                state = CallState.FINISHED
                if (!canceled) callback.onSuccess(call, response)
            } catch (e: Exception) {
                state = CallState.FINISHED
                if (!canceled) callback.onFailure(call, e)
            }
        }
    }
}
