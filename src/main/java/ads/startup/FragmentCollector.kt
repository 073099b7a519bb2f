package ads.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import event.Event
import event.EventHub
import event.EventModule
import java.io.Closeable

/**
 * Publishes the fragment lifecycle steps of every FragmentActivity as "lifecycle"/"fragment.event"
 * breadcrumbs, leaving out the states the products ask to ignore.
 */
internal class FragmentCollector(private val context: Application) : EventModule, Closeable {
    @Volatile
    private var ignoredStates: Set<String> = emptySet()
    private var hub: EventHub? = null

    fun setIgnoredFragmentStates(states: Set<String>) {
        ignoredStates = states
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = publish(f, "attached")
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = publish(f, "created")
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = publish(f, "view_created")
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = publish(f, "started")
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = publish(f, "resumed")
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = publish(f, "paused")
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = publish(f, "stopped")
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) = publish(f, "save_instance_state")
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = publish(f, "view_destroyed")
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = publish(f, "destroyed")
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = publish(f, "detached")
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager
                ?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }

        override fun onActivityDestroyed(activity: Activity) {
            (activity as? FragmentActivity)?.supportFragmentManager
                ?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    private fun publish(fragment: Fragment, state: String) {
        if (state in ignoredStates) return
        hub?.publish(Event("lifecycle", "fragment.event", mapOf("name" to fragment.javaClass.simpleName, "state" to state)))
    }

    override fun start(hub: EventHub) {
        this.hub = hub
        context.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun close() {
        context.unregisterActivityLifecycleCallbacks(activityCallbacks)
        hub = null
    }
}
