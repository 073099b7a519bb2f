/*
 * Runs a request's computation as a FutureTask that a TaskExecutor queue schedules, then delivers
 * the outcome to onSuccess or onError on the main thread. asRunnable hands the queue the lazily
 * built future. When the future ends, its done() hook routes the value through setResult or the
 * exception through setException, and each of those drops the task from the queue, marks it done
 * and posts the callback. Callers can instead block in awaitResult or awaitResultTimed, and a
 * token on the request cancels the future with interruption.
 */
package tasks

import android.os.Handler
import android.os.Looper
import app.http.RawRequest
import app.util.ExceptionUnwrapper
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseDeferredTask internal constructor(
  private val queue: TaskExecutor,
  request: RawRequest
) : BlockEntry, Callable<Any?> {
  private companion object {
    fun cancelFuture(task: BaseDeferredTask) {
      task.future.cancel(true)
    }

    fun forwardResult(task: BaseDeferredTask, result: Any?) {
      task.setResult(result)
    }

    fun postResult(task: BaseDeferredTask, result: Any?) {
      task.onSuccess(result)
    }

    fun postException(task: BaseDeferredTask, exception: Exception) {
      task.onError(exception)
    }
  }

  @Throws(IOException::class)
  internal abstract fun compute(): Any?

  internal abstract fun onError(exception: Exception)

  internal abstract fun onSuccess(result: Any?)

  private val future: DeferredFutureTask by lazy { DeferredFutureTask(this) }

  private val handler: Handler

  private val completed: AtomicBoolean

  init {
    handler = Handler(Looper.getMainLooper())
    completed = AtomicBoolean(false)
    // Cancel the running future once the request's token fires.
    val token = request.cancellationToken
    // The token may be null, in which case nothing cancels the task from outside.
    token?.register(Runnable { cancelFuture(this@BaseDeferredTask) })
  }

  override val isDone: Boolean
    get() = completed.get()

  @Throws(IOException::class)
  override fun call(): Any? {
    return compute()
  }

  override fun asRunnable(): Runnable {
    return future
  }

  internal fun setResult(result: Any?) {
    queue.remove(this)
    completed.set(true)
    // Posting to the main looper means subclasses receive results on the UI thread, even though
    // compute runs on a worker thread.
    handler.post { postResult(this, result) }
  }

  override fun setException(exception: Exception) {
    queue.remove(this)
    completed.set(true)
    handler.post { postException(this, exception) }
  }

  fun awaitResult(): Any? {
    try {
      val result = future.get()
      queue.remove(this)
      return result
    } catch (e: Exception) {
      queue.remove(this)
      throw ExceptionUnwrapper.unwrap(e, ExecutionException::class.java)
    }

  }

  fun awaitResultTimed(time: Long, unit: TimeUnit): Any? {
    try {
      val result = future.get(time, unit)
      queue.remove(this)
      return result
    } catch (e: Exception) {
      queue.remove(this)
      throw ExceptionUnwrapper.unwrap(e, ExecutionException::class.java)
    }

  }

  private class DeferredFutureTask internal constructor(private val outer: BaseDeferredTask) :
    FutureTask<Any?>(outer) {
    /**
     * Runs once the future ends by success, failure or cancellation; get() here does not block and
     * rethrows any failure or cancellation, which is unwrapped before it reaches setException.
     */
    override fun done() {
      try {
        forwardResult(outer, get())
      } catch (e: Exception) {
        outer.setException(ExceptionUnwrapper.unwrap(e, ExecutionException::class.java))
      }

    }
  }
}
