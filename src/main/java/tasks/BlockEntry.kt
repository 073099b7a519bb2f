package tasks

/**
 * One piece of work in a [TaskExecutor] queue.
 */
interface BlockEntry {
    val isDone: Boolean

    fun asRunnable(): Runnable

    fun setException(exception: Exception)
}
