package ads.startup

import event.Event
import event.EventHub
import org.json.JSONArray
import org.json.JSONObject

/**
 * The hub the SDK's modules publish to. It keeps the last events, oldest first, as the breadcrumbs
 * every Nelo report carries.
 */
class EventTracking : EventHub {
    private val breadcrumbs = ArrayDeque<JSONObject>()

    override fun publish(event: Event) {
        val breadcrumb = JSONObject()
            .put("type", event.type)
            .put("category", event.category)
            .put("data", JSONObject(event.data))
            .put("message", event.message)
            .put("timestamp", System.currentTimeMillis())
        synchronized(breadcrumbs) {
            if (breadcrumbs.size == MAX_BREADCRUMBS) breadcrumbs.removeFirst()
            breadcrumbs.addLast(breadcrumb)
        }
    }

    fun getBreadcrumbs(): JSONArray = synchronized(breadcrumbs) { JSONArray(breadcrumbs) }

    private companion object {
        const val MAX_BREADCRUMBS = 30
    }
}
