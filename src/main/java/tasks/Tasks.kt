/*
 * Offers helpers that create and wait on Deferred values backed by TaskCompletionSource. submit
 * runs a Callable on an executor and completes the source with its value or failure. await blocks
 * a worker thread on a latch until any outcome arrives, then turns that outcome into a return
 * value or an exception.
 */
package tasks

import app.util.Preconditions
import tasks.source.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object Tasks {

  private fun runAndComplete(deferred: TaskCompletionSource<Any>, callable: Callable<Any>) {
    try {
      deferred.setResult(callable.call())
    } catch (e: Exception) {
      deferred.setException(e)
    } catch (throwable: Throwable) {
      deferred.setException(RuntimeException(throwable))
    }
  }

  @JvmStatic
  @Throws(InterruptedException::class, ExecutionException::class)
  fun await(deferred: Deferred<Any>): Any {
    Preconditions.checkNotMainThread()

    if (deferred.isComplete) {
      return getResultOrThrow(deferred)
    }
    val latchWaiter = LatchWaiter()
    // The listeners use the direct executor, so the latch is released on whichever thread
    // completes the deferred, without needing the main thread.
    registerWaiter(deferred, latchWaiter)
    latchWaiter.await()
    return getResultOrThrow(deferred)
  }

  @JvmStatic
  fun submit(callable: Callable<Any>, executor: Executor): Deferred<Any> {
    val deferred = TaskCompletionSource<Any>()
    executor.execute { Tasks.runAndComplete(deferred, callable) }
    return deferred
  }

  @JvmStatic
  fun submitToBackground(callable: Callable<Any>): Deferred<Any> {
    return Tasks.submit(callable, TaskExecutors.queueExecutor)
  }

  @JvmStatic
  fun resolved(value: Any): Deferred<Any> {
    val deferred = TaskCompletionSource<Any>()
    deferred.setResult(value)
    return deferred
  }

  @Throws(ExecutionException::class)
  private fun getResultOrThrow(deferred: Deferred<Any>): Any {
    if (deferred.isSuccessful) {
      return deferred.result
    }
    // Order matters: success comes first, then cancellation as CancellationException, and any
    // remaining case is a failure wrapped in ExecutionException.
    if (deferred.isCanceled) {
      throw CancellationException("Deferred is already canceled.")
    }
    throw ExecutionException(deferred.exception)
  }

  private fun registerWaiter(deferred: Deferred<Any>, latchWaiter: LatchWaiter) {
    deferred.addOnSuccessListener(latchWaiter, TaskExecutors.directExecutor)
    deferred.addOnCanceledListener(latchWaiter, TaskExecutors.directExecutor)
    deferred.addOnFailureListener(latchWaiter, TaskExecutors.directExecutor)
  }

  private class LatchWaiter : OnCanceledListener, MediationLogListener, Advertiser {

    /**
     * A count of one means the first outcome alone releases await.
     */
    private val latch: CountDownLatch = CountDownLatch(1)

    override fun onCanceled() {
      latch.countDown()
    }

    override fun onFailure(exception: Exception) {
      latch.countDown()
    }

    override fun onSuccess(result: Any?) {
      latch.countDown()
    }

    @Throws(InterruptedException::class)
    fun await() {
      latch.await()
    }
  }
}
