/*
 * Runs work in a pre, background and post shape on coroutines. execute calls onPreExecute on Main,
 * runs doInBackground on IO, and passes its result to onPostExecute back on Main.
 */
package com.zenrovel.sdk.cashbutton.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CoroutineTask<in Params, Result> {

    private var job: Job? = null
    private val coroutineScope by lazy { CoroutineScope(context = Dispatchers.Main) }

    fun cancel() {
        job?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
    }

    fun cancelAll() {
        if (coroutineScope.isActive) {
            // The scope stays cancelled, so jobs from any later execute never run.
            coroutineScope.cancel()
        }
    }

    fun execute(vararg params: Params) {
        // Only the latest job is kept, so cancel reaches just that run, and earlier runs stop only
        // through cancelAll.
        job = coroutineScope.launch {
            onPreExecute()
            val result = async(context = Dispatchers.IO) {
                doInBackground(*params)
            }
            onPostExecute(result.await())
        }
    }

    protected open fun onPreExecute() {}

    protected abstract fun doInBackground(vararg params: Params): Result

    protected open fun onPostExecute(result: Result) {}
}
