/*
 * Runs one Trigger after a delay on a Handler, with at most one run pending. The scheduled flag is
 * not cleared when the trigger fires, so after a run a new schedule takes effect only once cancel
 * has been called.
 */
package app.util

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

class DelayedCallback(
    handler: Handler,
) {

    private val handler: Handler
    private val runnable: Runnable
    private val scheduled = AtomicBoolean(false)
    private var callback: Trigger? = null

    // Callback

    fun interface Trigger {

        fun fire()
    }

    // API

    fun schedule(delay: Long, trigger: Trigger) {
        if (scheduled.compareAndSet(false, true)) {
            this.callback = trigger
            handler.postDelayed(runnable, delay)
        }
    }

    fun cancel() {
        if (scheduled.compareAndSet(true, false)) {
            handler.removeCallbacks(runnable)
            callback = null
        }
    }

    // Init

    private companion object {

        fun invokeCallback(owner: DelayedCallback) {
            owner.callback?.fire()
        }
    }

    init {
        this.handler = handler
        // One runnable is kept for the object's life so removeCallbacks in cancel matches the
        // instance that was posted.
        runnable = Runnable { invokeCallback(this) }
    }
}
