/*
 * Cancels the service notification through NotifyHelper and then stops CashNotifyService, without
 * checking login state.
 */
package com.zenrovel.sdk.cashbutton.core.worker

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

internal class ServiceStopWorkerManager(
    private val context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {
    companion object {
        const val TAG = "ServiceStopWorkerManager"
    }

    override fun doWork(): Result {
        try {
            // The notification is cancelled first, so it is cleared even if stopService throws.
            // Errors are logged and success is still returned, so WorkManager does not retry.
            NotifyHelper.cancelServiceNotification(context)
            context.stopService(Intent(context, CashNotifyService::class.java))
        } catch (e: Throwable) {
            LogTracer.e { "$TAG -> doWork -> exception: $e" }
        }
        return Result.success()
    }
}
