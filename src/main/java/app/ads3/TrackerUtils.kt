/*
 * Fires ad trackers by building an HTTP GET with the device user agent and running it on a
 * background task. A one-time tracker that has already fired is skipped.
 */
package app.ads3

import android.net.Uri
import app.http.HttpMethod
import app.http.HttpRequest
import device.DeviceEnvironment
import tasks.Tasks

object TrackerUtils {
    @JvmStatic
    fun fireAll(trackers: List<BaseAd>) {
        trackers.forEach { fireTracker(it) }
    }

    @JvmStatic
    fun fireTracker(tracker: BaseAd) {
        // A one-time tracker that has already fired is skipped.
        val target = tracker.takeUnless { it.fired && it.oneTime }
        target?.let {
            it.play()
            // Prefers tracker.url and falls back to uri when url is null.
            sendRequest(tracker.url ?: tracker.uri)
        }
    }

    @JvmStatic
    fun sendRequest(uri: String?) {
        // If building the call throws, no request is sent and nothing is reported.
        val request = runCatching {
            AdCallClientFactory.newCall(
                HttpRequest.Builder()
                    .uri(Uri.parse(uri))
                    .method(HttpMethod.GET)
                    .header("User-Agent" to DeviceEnvironment.getUserAgent())
                    .build(),
            )
        }.getOrNull() ?: return

        // Only execution is moved off the caller's thread. Building the request happens
        // synchronously above.
        Tasks.submitToBackground { request.execute() }
    }
}
