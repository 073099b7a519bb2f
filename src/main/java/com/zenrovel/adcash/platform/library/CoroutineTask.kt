/*
 * Runs a task through a main-dispatcher scope: execute calls onPreExecute, runs doInBackground on
 * the IO dispatcher and awaits it, then passes its result to onPostExecute. Only the latest launch
 * is tracked in job, so cancel stops just that launch.
 */
package com.zenrovel.adcash.platform.library

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CoroutineTask<Params, Result> {

    private var job: Job? = null
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    protected abstract fun doInBackground(vararg params: Params): Result

    protected open fun onPreExecute() {}
    protected open fun onPostExecute(result: Result) {}

    fun cancel() {
        job?.let { if (it.isActive) it.cancel() }
    }

    /**
     * This cancels the shared scope itself, so any later execute call starts an already cancelled
     * job.
     */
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
