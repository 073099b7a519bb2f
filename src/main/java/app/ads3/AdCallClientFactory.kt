package app.ads3

import app.http.HttpRequest
import app.http.RawRequest
import app.network.HttpCall
import tasks.Tasks

/**
 * Makes the calls the GFP trackers send (see ImpressionTracker, TrackerUtils).
 */
object AdCallClientFactory {
    @JvmStatic
    fun newCall(request: HttpRequest): HttpCall = HttpCall(Tasks.resolved(RawRequest(request)))
}
