package app.network

import ads.startup.RequestExecutor
import app.http.HttpResponse
import app.http.RawRequest
import tasks.Deferred
import tasks.Tasks
import tasks.onComplete

/**
 * One HTTP call of the SDK. [call] gives the request to send (a RawRequest); execute() sends it on the
 * calling thread (not the main one), enqueue() sends it in the background and tells the callback.
 */
class HttpCall(val call: Deferred<Any>) {

    fun execute(): HttpResponse = RequestExecutor.execute(Tasks.await(call) as RawRequest, 0)

    fun enqueue(callback: HttpCallback) {
        Tasks.submitToBackground { execute() }.onComplete { task ->
            if (task.isSuccessful) {
                callback.onSuccess(this, task.result as HttpResponse)
            } else {
                callback.onFailure(this, task.exception ?: IllegalStateException("The call was canceled."))
            }
        }
    }

    interface HttpCallback {
        fun onSuccess(caller: HttpCall, response: HttpResponse)

        fun onFailure(caller: HttpCall, exception: Exception)

        /** Told the request just before it goes out (MediationProcessor logs its query). */
        fun onRequest(rawRequest: RawRequest) {}
    }
}
