package ads.startup

import android.os.SystemClock
import observer.FulfilledCallback
import observer.ObserverCallback
import observer.ObserverEntry
import observer.ViewObserver
import observer.ViewObserverEntry

/**
 * Trigger the visibility callback if this view is visible at least once for the set of specified durations.
 * @param minVisibleRatio min visible ratio 0.0 ~ 1.0 is the minimum visible ratio
 * @param visibilityTimeMillisSet visibility times in milliseconds, 0 to trigger immediately if the view is visible
 */
class VisibilitySetObserver(
    val minVisibleRatio: Double,
    visibilityTimeMillisSet: Set<Long>,
    observerContextCallback: ObserverCallback<ViewObserverEntry>
) : ViewObserver(observerContextCallback) {
    /**
     * Visible time accumulated over consecutive visible samples. Any non-visible sample resets it,
     * so each duration must be met in one unbroken visible stretch.
     */
    private var visibleTimeMillis: Long = 0
    val visibilityTimeMillisSet: MutableSet<Long>
    private var wasVisible = false

    /**
     * Int.MIN_VALUE means no area threshold was given, so updateVisibility judges visibility by
     * minVisibleRatio instead.
     */
    private var minVisibleAreaPx: Int = Int.MIN_VALUE

    private var oldObserverEntry = ViewObserverEntry.empty()

    init {
        // Negative durations are dropped. The rest are removed as they are reached, so each one is
        // reported at most once.
        this.visibilityTimeMillisSet = visibilityTimeMillisSet
            .filter { it >= 0 }
            .toMutableSet()
    }

    /**
     * @param minVisibleAreaPx min visible area in square pixels
     */
    constructor(
        minVisibleAreaPx: Int,
        visibilityTimeMillisSet: Set<Long>,
        observerContextCallback: ObserverCallback<ViewObserverEntry>
    ) : this(Double.MIN_VALUE, visibilityTimeMillisSet, observerContextCallback) {
        this.minVisibleAreaPx = minVisibleAreaPx
    }

    override fun getOldObserverEntry(): ViewObserverEntry {
        return oldObserverEntry
    }

    fun updateVisibility(observerEntry: ViewObserverEntry) {
        // uptimeMillis does not advance during deep sleep, so sleep time never counts as visible.
        val elapsedRealtime = SystemClock.uptimeMillis()
        val nowVisible: Boolean = if (minVisibleAreaPx != Int.MIN_VALUE) {
            observerEntry.visibleAreaPx() >= minVisibleAreaPx
        } else {
            observerEntry.visibleRatio() >= minVisibleRatio
        }

        // If the view was not visible even once or not visible right now, do not report visibility.
        if ((wasVisible || visibilityTimeMillisSet.contains(0.toLong())) && nowVisible) {
            // A first visible sample only records its timestamp, unless the set holds 0. Time
            // counts from the next visible sample, e.g. samples at 100 and 350 ms add 250 ms.
            if (previousTimeMillis != Long.MIN_VALUE) {
                visibleTimeMillis += (elapsedRealtime - previousTimeMillis)
            }

            // All thresholds reached by this sample are reported together. E.g. {500, 1000} at
            // 1200 ms visible gives both in one onFulfilled call.
            val reachedVisibilities = visibilityTimeMillisSet
                .filter { visibleTimeMillis >= it }
                .toSet()

            if (reachedVisibilities.isNotEmpty()) {
                // Once the set is empty, isInvalidated returns true.
                visibilityTimeMillisSet.removeAll(reachedVisibilities)
                this.fire(observerEntry)
                this.observerContextCallback.let { callback ->
                    if (callback is FulfilledCallback) {
                        callback.onFulfilled(reachedVisibilities)
                    }
                }
            }

            previousTimeMillis = elapsedRealtime
        } else {
            // The accumulated time and the previous timestamp are both cleared, so the next
            // visible sample starts a new stretch.
            visibleTimeMillis = 0

            previousTimeMillis = java.lang.Long.MIN_VALUE
        }
        // Without 0 in the set, time accumulates only while consecutive samples are both visible.
        wasVisible = nowVisible
    }

    fun setOldEntry(entry: ViewObserverEntry) {
        oldObserverEntry = entry
    }

    override fun internalCheck(entry: ObserverEntry) {
        updateVisibility(entry as ViewObserverEntry)
    }

    override fun isInvalidated(): Boolean {
        return visibilityTimeMillisSet.isEmpty()
    }

    override fun reset(resetAll: Boolean) {
        super.reset(resetAll)

        setOldEntry(ViewObserverEntry.empty())

        visibleTimeMillis = 0
        previousTimeMillis = java.lang.Long.MIN_VALUE
        wasVisible = false
    }

    override fun setOldObserverEntry(entry: ObserverEntry) {
        setOldEntry(entry as ViewObserverEntry)
    }
}
