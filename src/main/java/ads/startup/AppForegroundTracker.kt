/*
 * Derives a foreground or background state from activity start and stop calls and tells registered
 * listeners when it flips. The two activity callbacks keep a count of started activities and set
 * inForeground on the first start and the last stop. dispatchStateChange then maps that into
 * inBackground, which isForeground reads.
 */
package ads.startup

import android.app.Activity
import observer.AppStateObserver
import java.util.concurrent.CopyOnWriteArrayList

object AppForegroundTracker {
    // Counts the number of started activities to handle configuration changes
    private var startedActivityCount = 0
    private var inForeground = false
    private var inBackground = false
    private var backgroundNotificationsEnabled = true
    private val listeners = CopyOnWriteArrayList<AppStateObserver.BackgroundStateListener>()

    fun isForeground(): Boolean = !inBackground

    fun onActivityStarted(activity: Activity) {
        ++startedActivityCount
        // Only the 0-to-1 step turns foreground on; a second started activity sees a count of 2
        // and returns.
        if (inForeground || startedActivityCount != 1) return
        inForeground = true
        dispatchStateChange()
    }

    fun onActivityStopped(activity: Activity) {
        if (startedActivityCount > 0) --startedActivityCount
        // During a rotation the stopping activity is changing configurations, so the count can
        // reach 0 without going to background, and the restart then finds inForeground already
        // true.
        if (inForeground && startedActivityCount == 0 && !activity.isChangingConfigurations) {
            inForeground = false
            dispatchStateChange()
        }
    }

    private fun dispatchStateChange() {
        // Listeners are notified only when the computed value differs from inBackground, and they
        // receive that value.
        val background = backgroundNotificationsEnabled && !inForeground
        if (background != inBackground) {
            inBackground = background
            notifyListeners(background)
        }
    }

    fun addBackgroundListener(callback: AppStateObserver.BackgroundStateListener) {
        listeners.add(callback)
    }

    fun removeBackgroundListener(callback: AppStateObserver.BackgroundStateListener) {
        listeners.remove(callback)
    }

    fun notifyListeners(backgroundState: Boolean) {
        listeners.forEach {
            it.onBackgroundStateChanged(backgroundState)
        }
    }

    fun setBackgroundEnabled(enabled: Boolean) {
        backgroundNotificationsEnabled = enabled
        dispatchStateChange()
    }
}
