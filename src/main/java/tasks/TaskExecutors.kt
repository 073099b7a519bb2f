/*
 * Provides the shared executors: a growable background pool with a bounded backup for rejected
 * work, a main-thread executor that posts to the main looper, a direct executor that runs commands
 * on the caller's thread, and a queue executor that turns each command into an entry of the shared
 * TaskExecutor. Both pools name their threads from one shared counter. Each executor is built
 * lazily on first access.
 */
package tasks

import android.os.Handler
import android.os.Looper
import ads.util.Logger
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object TaskExecutors {

  private val TAG = TaskExecutors::class.java.simpleName

  private var backupExecutor: ThreadPoolExecutor? = null
  private lateinit var backupExecutorQueue: LinkedBlockingQueue<Runnable>

  internal val threadFactory: ThreadFactory = object : ThreadFactory {
    private val counter = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
      // One counter serves both pools, so names such as WorkQueue Thread #1 and #2 stay unique
      // across them.
      return Thread(runnable, "WorkQueue Thread #" + this.counter.getAndIncrement())
    }
  }

  private val backgroundExecutorLazy: ThreadPoolExecutor by lazy {
    // A SynchronousQueue hands each task straight to a thread, so a new thread starts whenever
    // none is idle; idle threads above the single core thread end after 60 seconds.
    val executor = ThreadPoolExecutor(1, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(), TaskExecutors.threadFactory)

    executor.setRejectedExecutionHandler(rejectionHandler)

    return@lazy executor
  }

  private val mainThreadExecutorLazy: MainThreadExecutor by lazy {
    MainThreadExecutor()
  }

  private val directExecutorLazy: DirectExecutor by lazy {
    DirectExecutor()
  }

  private val queueExecutorLazy: QueueExecutor by lazy {
    QueueExecutor()
  }

  // Rejected work goes to a lazily created, bounded backup pool.
  private fun executeOnBackup(runnable: Runnable, executor: ThreadPoolExecutor) {
    Logger.i(TAG, "Exceeded ThreadPoolExecutor pool size")
    // Synchronized on the object so concurrent rejections create just one backup pool.
    synchronized(this) {
      if (backupExecutor == null) {
        this.backupExecutorQueue = LinkedBlockingQueue<Runnable>()
        // Five threads with an unbounded queue: extra work waits instead of being rejected again,
        // and core timeout lets all five threads exit after 60 idle seconds.
        this.backupExecutor = ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, this.backupExecutorQueue, TaskExecutors.threadFactory)
        backupExecutor!!.allowCoreThreadTimeOut(true)
      }
    }

    backupExecutor?.execute(runnable)
  }

  /**
   * Declared after backgroundExecutorLazy, but it is read only when that lazy value is first
   * built, by which time the object is fully initialized.
   */
  private val rejectionHandler = RejectedExecutionHandler({ runnable, executor -> TaskExecutors.executeOnBackup(runnable, executor) })

  val backgroundExecutor: ThreadPoolExecutor
    get() = backgroundExecutorLazy

  @JvmStatic
  val mainThreadExecutor: Executor
    get() = mainThreadExecutorLazy

  @JvmStatic
  val directExecutor: Executor
    get() = directExecutorLazy

  @JvmStatic
  val queueExecutor: Executor
    get() = queueExecutorLazy

  private class QueueExecutor internal constructor() : Executor {
    override fun execute(command: Runnable) {
      val queue = TaskExecutor.instance
      // Each command becomes an entry in the shared TaskExecutor queue. The entry removes itself
      // when its future ends.
      queue.enqueue(RunnableDeferredTask(queue, command))
    }
  }

  private class DirectExecutor internal constructor() : Executor {
    override fun execute(command: Runnable) {
      command.run()
    }
  }

  private class MainThreadExecutor internal constructor() : Executor {
    private val handler: Handler

    init {
      handler = Handler(Looper.getMainLooper())
    }

    override fun execute(command: Runnable) {
      handler.post(command)
    }
  }

  /**
   * Adapts a plain Runnable to a BlockEntry whose result is always null.
   */
  private class RunnableDeferredTask(private val queue: TaskExecutor, private val command: Runnable) : BlockEntry, Callable<Any?> {
    private val future: RunnableFutureTask by lazy { RunnableFutureTask(this) }

    private val completed = AtomicBoolean(false)

    override fun call(): Any? {
      command.run()
      return null
    }

    override val isDone: Boolean
      get() = completed.get()

    override fun asRunnable(): Runnable {
      return future
    }

    override fun setException(exception: Exception) {
      queue.remove(this)
      completed.set(true)
    }

    private class RunnableFutureTask internal constructor(private val outer: RunnableDeferredTask) : FutureTask<Any?>(outer) {
      /**
       * Called whenever the future ends, including when the command throws; the command's own
       * exception stays inside the FutureTask because done() never calls get(), and markDone still
       * removes the entry.
       */
      override fun done() {
        try {
          RunnableDeferredTask.finishTask(this.outer)
        } catch (e: Exception) {
          this.outer.setException(e)
        }

      }
    }

    companion object {

      private fun finishTask(task: RunnableDeferredTask) {
        task.markDone()
      }
    }

    protected fun markDone() {
      queue.remove(this)
      completed.set(true)
    }
  }
}
