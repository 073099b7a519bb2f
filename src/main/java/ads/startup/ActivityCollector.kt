package ads.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import event.Event
import event.EventHub
import event.EventModule
import java.io.Closeable

/**
 * Publishes each activity lifecycle step as a "lifecycle"/"activity.event" breadcrumb.
 */
internal class ActivityCollector(context: Context) : EventModule, Closeable {
    private val application = context.applicationContext as? Application
    private var hub: EventHub? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = publish(activity, "created")
        override fun onActivityStarted(activity: Activity) = publish(activity, "started")
        override fun onActivityResumed(activity: Activity) = publish(activity, "resumed")
        override fun onActivityPaused(activity: Activity) = publish(activity, "paused")
        override fun onActivityStopped(activity: Activity) = publish(activity, "stopped")
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = publish(activity, "save_instance_state")
        override fun onActivityDestroyed(activity: Activity) = publish(activity, "destroyed")
    }

    private fun publish(activity: Activity, state: String) {
        hub?.publish(Event("lifecycle", "activity.event", mapOf("name" to activity.javaClass.simpleName, "state" to state)))
    }

    override fun start(hub: EventHub) {
        this.hub = hub
        application?.registerActivityLifecycleCallbacks(callbacks)
    }

    override fun close() {
        application?.unregisterActivityLifecycleCallbacks(callbacks)
        hub = null
    }
}
