package ads.startup

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import event.Event
import event.EventHub
import event.EventModule
import java.io.Closeable

/**
 * Publishes the system's memory warnings and orientation changes as "system"/"device.event"
 * breadcrumbs.
 */
internal class SystemInfoCollector(context: Context) : EventModule, Closeable {
    private val context = context.applicationContext ?: context
    private var hub: EventHub? = null
    private var orientation = this.context.resources.configuration.orientation

    private val callbacks = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
            if (newConfig.orientation != orientation) {
                publish(mapOf("oldOrientation" to orientation, "newOrientation" to newConfig.orientation))
                orientation = newConfig.orientation
            }
        }

        override fun onLowMemory() = publish(mapOf("lowMemory" to true))

        override fun onTrimMemory(level: Int) = publish(mapOf("trimMemoryLevel" to level))
    }

    private fun publish(data: Map<String, Any?>) {
        hub?.publish(Event("system", "device.event", data))
    }

    override fun start(hub: EventHub) {
        this.hub = hub
        context.registerComponentCallbacks(callbacks)
    }

    override fun close() {
        context.unregisterComponentCallbacks(callbacks)
        hub = null
    }
}
