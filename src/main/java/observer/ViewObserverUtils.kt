package observer

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import ads.startup.FiredEntryObserver
import ads.startup.VisibilitySetObserver
import ads.startup.VisibilityTimeObserver
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches one view on screen and hands a fresh snapshot to each registered observer: on layout,
 * on scroll and every CHECK_INTERVAL_MS while started (time conditions need the ticks). Made by
 * observe(...) or create(...), which also start it. While the app's window is in the background
 * the snapshots count as not visible unless activateOnBackground is set.
 */
class ViewObserverUtils private constructor(view: View, private var activateOnBackground: Boolean) : ObserverHandle {

    private class Target<T : ObserverEntry>(
        val entryOf: (View, Boolean) -> T,
        val check: (T) -> Unit,
        val reset: (Boolean) -> Unit,
    ) {
        fun run(view: View, ignoreBackground: Boolean) = check(entryOf(view, ignoreBackground))
    }

    private var viewRef = WeakReference(view)
    private val targets = CopyOnWriteArrayList<Target<*>>()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var observedTree: ViewTreeObserver? = null

    private val tick = object : Runnable {
        override fun run() {
            checkImmediately()
            if (started) handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkImmediately() }
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { checkImmediately() }

    private fun addViewObserver(observer: ViewObserver): ViewObserverUtils {
        targets.add(Target(::entryOf, { observer.check(it) }, { observer.reset(it) }))
        return this
    }

    /** Once the view is attached (with pixels or not). */
    private fun onAttached(callback: ObserverCallback<ViewObserverEntry>) = addViewObserver(FiredEntryObserver(callback))

    /** Once at least px pixels were on screen for durationMillis. */
    fun onPixels(px: Int, durationMillis: Long, callback: ObserverCallback<ViewObserverEntry>) =
        addViewObserver(VisibilitySetObserver(px, setOf(durationMillis), callback))

    /** Once at least ratio of the view was on screen for durationMillis (fires again on hide). */
    fun onActive(ratio: Double, durationMillis: Long, callback: ObserverCallback<ViewObserverEntry>) =
        addViewObserver(VisibilityTimeObserver(ratio, durationMillis, callback))

    /** For each duration, once ratio of the view was on screen that long; a FulfilledCallback hears which. */
    fun onTimeRanges(ratio: Double, durationsMillis: Set<Long>, callback: ObserverCallback<ViewObserverEntry>) =
        addViewObserver(VisibilitySetObserver(ratio, durationsMillis, callback))

    /** Whenever the view turns visible or hidden. */
    fun onViewChanged(callback: ObserverCallback<ViewObserverEntry>) = addViewObserver(object : ViewObserver(callback) {
        private var old = ViewObserverEntry.empty()
        override fun getOldObserverEntry(): ObserverEntry = old
        override fun setOldObserverEntry(entry: ObserverEntry) {
            old = entry as ViewObserverEntry
        }
        override fun internalCheck(entry: ObserverEntry) {
            val now = entry as ViewObserverEntry
            if (now.isVisible != old.isVisible) fire(now) else old = now
        }
        override fun isInvalidated() = false
    })

    fun setActivateOnBackground(activate: Boolean) {
        activateOnBackground = activate
    }

    /** Watches another view from now on; every observer starts over. */
    fun updateView(view: View, activate: Boolean) {
        val wasStarted = started
        stop()
        viewRef = WeakReference(view)
        activateOnBackground = activate
        targets.forEach { it.reset(true) }
        if (wasStarted) start()
    }

    fun start() {
        if (started) return
        started = true
        viewRef.get()?.viewTreeObserver?.takeIf { it.isAlive }?.let {
            it.addOnGlobalLayoutListener(layoutListener)
            it.addOnScrollChangedListener(scrollListener)
            observedTree = it
        }
        handler.post(tick)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(tick)
        observedTree?.let { saved -> saved.takeIf { it.isAlive } ?: viewRef.get()?.viewTreeObserver }?.takeIf { it.isAlive }?.let {
            it.removeOnGlobalLayoutListener(layoutListener)
            it.removeOnScrollChangedListener(scrollListener)
        }
        observedTree = null
    }

    fun pause() = stop()

    fun release() {
        stop()
        targets.clear()
    }

    fun refresh() = checkImmediately()

    override fun disconnect() = release()

    override fun checkImmediately() {
        val view = viewRef.get() ?: return
        targets.forEach { it.run(view, activateOnBackground) }
    }

    companion object {
        const val CHECK_INTERVAL_MS = 200L

        /** Snapshot of view now; its window not being visible counts as background unless ignored. */
        @JvmStatic
        fun entryOf(view: View, ignoreBackgroundState: Boolean): ViewObserverEntry {
            val attached = view.isAttachedToWindow
            val rect = Rect()
            val onScreen = attached && view.getGlobalVisibleRect(rect)
            val area = view.width.toLong() * view.height
            val visiblePx = if (onScreen) rect.width() * rect.height() else 0
            val ratio = if (area > 0) visiblePx / area.toDouble() else 0.0
            val inBackground = !ignoreBackgroundState && view.windowVisibility != View.VISIBLE
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            val centerY = location[1] + view.height / 2
            val centerMet = onScreen && centerY >= rect.top && centerY <= rect.bottom
            return ViewObserverEntry(if (onScreen) rect else null, ratio, visiblePx, attached, view.isShown, inBackground, centerMet)
        }

        /** Starts watching view; callback hears once it is attached. */
        @JvmStatic
        fun observe(view: View, callback: ObserverCallback<ViewObserverEntry>): ViewObserverUtils =
            ViewObserverUtils(view, false).onAttached(callback).also { it.start() }

        /** Starts watching view with an own snapshot (e.g. of its children) for observer. */
        @JvmStatic
        fun <T : ObserverEntry> observe(view: View, observer: BaseObserver<T>, entryOf: (View, Boolean) -> T): ViewObserverUtils =
            ViewObserverUtils(view, false).also { utils ->
                utils.targets.add(Target(entryOf, { observer.check(it) }, { observer.reset(it) }))
                utils.start()
            }

        /** Starts watching view; callback hears once percent of it was on screen for durationMillis. */
        @JvmStatic
        fun create(view: View, percent: Int, durationMillis: Int, callback: ObserverCallback<ViewObserverEntry>): ViewObserverUtils =
            ViewObserverUtils(view, false).onActive(percent / 100.0, durationMillis.toLong(), callback).also { it.start() }
    }
}
