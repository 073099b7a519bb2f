package tasks

import java.util.Collections
import java.util.concurrent.Executor

/**
 * A queue of [BlockEntry] work run on an executor. Entries stay listed until they take
 * themselves out when done.
 */
class TaskExecutor private constructor(private val executor: Executor) {
    private val entries: MutableSet<BlockEntry> = Collections.synchronizedSet(LinkedHashSet())

    fun enqueue(entry: BlockEntry) {
        entries.add(entry)
        executor.execute(entry.asRunnable())
    }

    fun submit(entry: BlockEntry) = enqueue(entry)

    fun remove(entry: BlockEntry) {
        entries.remove(entry)
    }

    companion object {
        /** The shared queue of background work. */
        @JvmStatic
        val instance: TaskExecutor by lazy { TaskExecutor(TaskExecutors.backgroundExecutor) }

        /** For requests awaited without a time limit. */
        @JvmStatic
        val blocking: TaskExecutor by lazy { TaskExecutor(TaskExecutors.backgroundExecutor) }

        /** For requests awaited with a time limit. */
        @JvmStatic
        val timeLimited: TaskExecutor by lazy { TaskExecutor(TaskExecutors.backgroundExecutor) }
    }
}
