package app.util

import java.util.concurrent.atomic.AtomicInteger

abstract class CompletionCounter protected constructor(initial: Int) {

    private val remaining = AtomicInteger(initial)

    fun countDown() {
        // Only the decrement that reaches exactly zero completes. After fail sets -1, the count
        // can never reach zero.
        if (remaining.decrementAndGet() == 0) onComplete()
    }

    // Reports the error only once and only while the count has not yet been reached.
    fun fail(errorMessage: String) {
        if (remaining.getAndSet(-1) > 0) onError(errorMessage)
    }

    protected abstract fun onComplete()

    protected abstract fun onError(blockMsg: String)
}
