/*
 * Fires a listener repeatedly on a Handler. The first schedule waits firstDelay; each run then
 * posts itself again with secondDelay before calling the listener, until cancel clears both flags
 * and the next schedule starts again at firstDelay.
 */
package app.util

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

class TwoPhaseTimer(
    handler: Handler,
    firstDelay: Long,
    secondDelay: Long,
    callback: PhaseListener,
) {

    private val handler: Handler
    private val firstDelay: Long
    private val secondDelay: Long
    private val callback: PhaseListener
    private val firstPending = AtomicBoolean(false)
    private val secondPending = AtomicBoolean(false)
    private val task: Runnable

    // Callback

    fun interface PhaseListener {

        fun fire()
    }

    // API

    // The first call posts with firstDelay; later calls post with secondDelay unless one is already pending.
    fun schedule() {
        when {
            firstPending.compareAndSet(false, true) -> handler.postDelayed(task, firstDelay)
            secondPending.compareAndSet(false, true) -> handler.postDelayed(task, secondDelay)
        }
    }

    fun cancel() {
        firstPending.set(false)
        secondPending.set(false)
        handler.removeCallbacks(task)
    }

    // Init

    private companion object {

        fun runTask(timer: TwoPhaseTimer) {
            // Clearing secondPending lets this run post the next one; posting before fire means a
            // cancel inside the listener also removes it.
            timer.secondPending.set(false)
            timer.schedule()
            timer.callback.fire()
        }
    }

    init {
        this.handler = handler
        this.firstDelay = firstDelay
        this.secondDelay = secondDelay
        this.callback = callback
        task = Runnable { runTask(this) }
    }
}
