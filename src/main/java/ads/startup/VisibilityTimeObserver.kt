/*
 * Fires a callback once a view has stayed at or above a visible-ratio threshold for a set time,
 * and fires again when a fired view stops being visible. updateVisibility, reached through
 * internalCheck, adds up uptime between consecutive visible checks and resets that total on any
 * check that is not visible. Each fire is recorded in firedFlag for getFired.
 */
package ads.startup

import android.os.SystemClock
import observer.ObserverCallback
import observer.ObserverEntry
import observer.ViewObserver
import observer.ViewObserverEntry
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Trigger the visibility callback if this view is visible at least once for the specified duration.
 */
class VisibilityTimeObserver(
    private val minVisibleRatio: Double,
    private val visibilityDurationMillis: Long,
    observerContextCallback: ObserverCallback<ViewObserverEntry>
) : ViewObserver(observerContextCallback) {
    private var visibleTimeMillis: Long = 0

    private var oldObserverEntry = ViewObserverEntry.empty()

    private var wasVisible = false

    private var fired = false

    private val firedFlag = AtomicBoolean(false)

    override fun getOldObserverEntry(): ViewObserverEntry {
        return oldObserverEntry
    }

    fun updateVisibility(observerEntry: ViewObserverEntry) {
        val elapsedRealtime = SystemClock.uptimeMillis()

        val nowVisible = observerEntry.visibleRatio() >= this.minVisibleRatio

        // A visible span starts counting only on its second visible check, unless the duration is
        // 0. With 1000 ms and visible checks at 0, 300 and 1300 ms, the first check only sets
        // wasVisible, the second sets the start time, and the third adds 1000 and fires.
        if ((wasVisible || visibilityDurationMillis == 0L) && nowVisible) {
            if (previousTimeMillis != Long.MIN_VALUE) {
                visibleTimeMillis += (elapsedRealtime - previousTimeMillis)
            }
            if (!fired && visibleTimeMillis >= visibilityDurationMillis) {
                fired = true
                fire(observerEntry)
                firedFlag.set(true)
            }

            previousTimeMillis = elapsedRealtime
        } else {
            // This tests the entry's isVisible, not the ratio, so dropping below the ratio while
            // isVisible still holds resets the timer without firing.
            if (fired && !observerEntry.isVisible()) {
                fired = false
                fire(observerEntry)
                firedFlag.set(true)
            }

            visibleTimeMillis = 0

            previousTimeMillis = java.lang.Long.MIN_VALUE
        }
        wasVisible = nowVisible
    }

    fun setOldEntry(entry: ViewObserverEntry) {
        oldObserverEntry = entry
    }

    override fun getFired(): AtomicBoolean {
        return firedFlag
    }

    override fun internalCheck(entry: ObserverEntry) {
        updateVisibility(entry as ViewObserverEntry)
    }

    override fun isInvalidated(): Boolean {
        // Never reports itself as invalidated, unlike the set-based observer, so it stays active
        // after firing.
        return false
    }

    override fun reset(resetAll: Boolean) {
        super.reset(resetAll)

        setOldEntry(ViewObserverEntry.empty())

        visibleTimeMillis = 0
        previousTimeMillis = java.lang.Long.MIN_VALUE
        wasVisible = false

        fired = false
    }

    override fun setOldObserverEntry(entry: ObserverEntry) {
        setOldEntry(entry as ViewObserverEntry)
    }
}
