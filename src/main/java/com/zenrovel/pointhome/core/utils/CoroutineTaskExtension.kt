/*
 * Runs work in a pre, background, post sequence: execute launches on the main dispatcher, calls
 * onPreExecute, runs doInBackground on the IO dispatcher, then passes its result to onPostExecute
 * on the main thread.
 */
package com.zenrovel.pointhome.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CoroutineTaskExtension<Params, Result> {
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    /**
     * Keeps only the latest execute job, so cancel stops just that one; cancelAll cancels the
     * whole scope, and later execute calls then start nothing.
     */
    private var job: Job? = null

    protected open fun onPreExecute() {}
    protected abstract fun doInBackground(vararg params: Params): Result
    protected open fun onPostExecute(result: Result) {}

    fun cancel() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    fun cancelAll() {
        if (coroutineScope.isActive) {
            coroutineScope.cancel()
        }
    }

    fun execute(vararg params: Params) {
        job = coroutineScope.launch {
            onPreExecute()
            val result = async(Dispatchers.IO) {
                doInBackground(*params)
            }.await()
            onPostExecute(result)
        }
    }
}
