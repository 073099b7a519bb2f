/*
 * Starts CashNotifyService from WorkManager, but only when AppConstants.Account.isLogin is true.
 * Any error is logged and the work still returns success, so WorkManager never retries this job.
 */
package com.zenrovel.sdk.cashbutton.core.worker

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

internal class ServiceStartWorkerManager(
    private val context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {
    companion object {
        const val TAG = "ServiceWorkerManager"
    }

    override fun doWork(): Result {
        try {
            if (AppConstants.Account.isLogin) {
                // From API 26 (O), a service started from the background must use
                // startForegroundService, which requires the service to call startForeground soon
                // afterwards. Older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(Intent(context, CashNotifyService::class.java))
                } else {
                    context.startService(Intent(context, CashNotifyService::class.java))
                }
            }
        } catch (e: Throwable) {
            LogTracer.e { "$TAG -> doWork -> exception: $e" }
        }
        return Result.success()
    }
}
