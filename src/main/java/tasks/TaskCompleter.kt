/*
 * Wraps a TaskCompletionSource, exposes it as deferred and forwards succeed, fail and trySucceed
 * to it; a supplied cancellation token cancels the source when it fires.
 */
package tasks

import tasks.source.TaskCompletionSource

class TaskCompleter @JvmOverloads constructor(cancellationToken: CancellationToken? = null) {

  val deferred: Deferred<Any>
  private val source: TaskCompletionSource<Any> = TaskCompletionSource()

  init {
    cancellationToken?.register(Runnable { this.onTokenCancelled() })
    this.deferred = source
  }

  private fun onTokenCancelled() {
    source.cancel()
  }

  fun fail(exception: Exception) {
    source.setException(exception)
  }

  fun succeed(result: Any?) {
    source.setResult(result)
  }

  fun trySucceed(result: Any?): Boolean {
    return source.trySetResult(result)
  }
}
