package app.request

import tasks.CancellationToken
import tasks.Deferred

/**
 * One SDK call to a server: [request] gives the app.http.HttpRequest to send once it is built
 * (building may wait for device values). A [Factory] makes a fresh one for each call.
 */
interface Request {
    val request: Deferred<*>
    val cancellationToken: CancellationToken?

    fun interface Factory {
        fun create(cancellationToken: CancellationToken?): Request
    }
}
