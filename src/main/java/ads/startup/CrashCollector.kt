package ads.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import event.EventHub
import event.EventModule
import java.io.Closeable
import java.lang.ref.WeakReference

/**
 * Holds the application the crash reports are made with and the activity on screen
 * (AdsSdk.getCurrentActivity).
 */
internal class CrashCollector(val context: Application) : EventModule, Closeable {
    private var current = WeakReference<Activity>(null)

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (current.get() === activity) current.clear()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun getActivity(): Activity? = current.get()

    override fun start(hub: EventHub) {
        context.registerActivityLifecycleCallbacks(callbacks)
    }

    override fun close() {
        context.unregisterActivityLifecycleCallbacks(callbacks)
        current.clear()
    }
}
