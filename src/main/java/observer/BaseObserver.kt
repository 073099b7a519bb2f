package observer

/**
 * An observer of snapshots of type T (for example a group of views): each snapshot handed to check
 * either meets its condition, and then fire tells the callback, or not. previousTimeMillis is the
 * time of the last check (0: none yet).
 */
abstract class BaseObserver<T : ObserverEntry>(protected val callback: ObserverCallback<T>) {
    abstract var oldObserverEntry: T
    protected var previousTimeMillis: Long = 0L

    abstract fun isInvalidated(): Boolean

    protected abstract fun internalCheck(observerEntry: T)

    fun check(entry: T) {
        if (!isInvalidated()) internalCheck(entry)
    }

    protected fun fire(entry: T) {
        val old = oldObserverEntry
        oldObserverEntry = entry
        callback.onFulfilled(old, entry)
    }

    open fun reset(inBackground: Boolean) {
        previousTimeMillis = 0L
    }
}
