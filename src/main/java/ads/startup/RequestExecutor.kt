/*
 * Runs an HTTP request as a task on a shared executor and blocks the calling thread, which must
 * not be the main thread, until the response arrives.
 */
package ads.startup

import app.http.HttpResponse
import app.http.RawRequest
import app.util.Preconditions
import tasks.BaseDeferredTask
import tasks.TaskExecutor
import java.util.concurrent.TimeUnit

object RequestExecutor {

    fun execute(request: RawRequest, timeoutMillis: Long): HttpResponse {
        Preconditions.checkNotMainThread()
        // A timeout of zero or less waits without limit on the blocking executor; a positive
        // timeout uses the time-limited executor and a timed wait.
        return if (timeoutMillis <= 0) {
            val executor = TaskExecutor.blocking
            val task:BaseDeferredTask = RequestTask(executor, request)
            executor.submit(task)
            task.awaitResult() as HttpResponse
        } else {
            val executor = TaskExecutor.timeLimited
            val task:BaseDeferredTask = RequestTask(executor, request)
            executor.submit(task)
            task.awaitResultTimed(timeoutMillis, TimeUnit.MILLISECONDS) as HttpResponse
        }
    }
}
