/*
 * Runs a foreground service that keeps the SDK's service notification on screen, refreshes it on
 * flow events and relays screen, clock and landing broadcasts. The companion's start and stop
 * never touch the service directly; they enqueue one-time WorkManager requests. Each
 * onStartCommand re-registers the flow observer, the broadcast receiver and the foreground
 * notification, and onDestroy removes the receiver and observer. Broadcasts are acted on only
 * while the SDK is initialized and the account is logged in. A landing broadcast stores a flag
 * that a later landing-check broadcast consumes, or that expires after 5000 ms.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.isScreenOn
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.worker.ServiceStartWorkerManager
import com.zenrovel.sdk.cashbutton.core.worker.ServiceStopWorkerManager

class CashNotifyService : Service() {
    companion object {
        const val NAME = "CashNotifyService"

        /**
         * True enqueues the start worker; false enqueues the stop worker and records the guide
         * date. Plain enqueue is used rather than unique work, so repeated calls queue separate
         * requests.
         */
        private fun requestNotifyService(context: Context, useNotifyService: Boolean) {
            if (useNotifyService) {
                val workRequest =
                    OneTimeWorkRequestBuilder<ServiceStartWorkerManager>()
                        .addTag("ServiceWorkerManager")
                        .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            } else {
                val workRequest =
                    OneTimeWorkRequestBuilder<ServiceStopWorkerManager>()
                        .addTag("ServiceStopWorkerManager")
                        .build()
                WorkManager.getInstance(context).enqueue(workRequest)

                // Runs only on the stop path, right after the stop request is queued.
                NotifyHelper.setGuideShowDate()
            }
        }

        fun start(context: Context) {
            requestNotifyService(context, useNotifyService = true)
        }

        fun stop(context: Context) {
            requestNotifyService(context, useNotifyService = false)
        }
    }

    /**
     * Set true only after registerReceiver succeeds and false only after unregisterReceiver
     * succeeds, so unregister is attempted only when a registration is believed active.
     */
    private var isRegisterReceiver = false
    /**
     * Starts false, so the first time tick asks the device for its real screen state instead of
     * trusting this cache.
     */
    private var isScreenOn = false
    private val landingResetHandler = Handler(Looper.getMainLooper())
    /**
     * Assigning the empty string here goes through the setter, which schedules nothing for an
     * empty value, so the reset does not re-arm itself.
     */
    private val landingResetRunnable = Runnable {
        appLandingFlag = ""
    }
    /**
     * Setting a non-empty value restarts the expiry timer. Example: "a" at 0 ms, then "b" at 3000
     * ms, leaves "b" in place until 8000 ms. Setting it empty leaves any pending reset posted,
     * which only clears it again.
     */
    var appLandingFlag: String = ""
        internal set(value) {
            field = value
            if (value.isNotEmpty()) {
                // An earlier pending reset is cancelled, so each new value gets the full 5000 ms.
                landingResetHandler.removeCallbacks(landingResetRunnable)
                landingResetHandler.postDelayed(landingResetRunnable, 5000L)
            }
        }

    /**
     * Forbidden only clears the foreground state; unauthorized also stops the dispatcher and
     * clears stored accounts. Every other action schedules a debounced notification refresh.
     */
    private val eventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_FORBIDDEN -> {
                    LogTracer.i { "$NAME -> FlowerAction.ACTION_NAME_FORBIDDEN" }
                    requestClearService()
                }
                FlowerAction.ACTION_NAME_UNAUTHORIZED -> {
                    LogTracer.i { "$NAME -> FlowerAction.ACTION_NAME_UNAUTHORIZED" }
                    requestUnauthorized()
                }
                else -> {
                    requestUpdateHandler()
                }
            }
        }
    }

    /**
     * Posts to the main looper, so the refresh runs on the main thread whatever thread delivered
     * the flow event.
     */
    private val onExecuteHandler = Handler(Looper.getMainLooper())
    private val onExecuteRunnable = Runnable {
        LogTracer.i { "$NAME -> onExecuteRunnable" }
        updateNotification()
    }

    /**
     * Handles system clock and screen broadcasts plus the SDK's own landing broadcasts, all
     * registered in registerReceivers.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogTracer.i {
                """
                $NAME -> onReceive {
                    isInitialized: ${ZenrovelSDK.isInitialized},
                    isLogin: ${AppConstants.Account.isLogin},
                    action: ${intent?.action},
                }
                """.trimIndent()
            }
            // Both gates run before the null check, so even a broadcast with no intent can clear
            // the service or log the account out.
            if (!ZenrovelSDK.isInitialized) {
                return requestClearService()
            }
            if (!AppConstants.Account.isLogin) {
                return requestUnauthorized()
            }
            if (context == null || intent == null) {
                return
            }

            when (intent.action) {
                // The system sends this once a minute. While the cache says off, each tick
                // re-reads the device, so a missed SCREEN_ON is caught within a minute; while it
                // says on, only SCREEN_OFF can change it.
                Intent.ACTION_TIME_TICK -> {
                    if (isScreenOn) {
                        FlowEventDispatcher.requestNotifyAction()
                    } else {
                        if (context.isScreenOn()) {
                            isScreenOn = true
                            FlowEventDispatcher.requestNotifyAction()
                        }
                    }
                }
                Intent.ACTION_SCREEN_ON -> {
                    isScreenOn = true
                }
                Intent.ACTION_SCREEN_OFF -> {
                    isScreenOn = false
                }
                // Consumes the flag once: it is forwarded and then cleared, so a second check
                // before another landing broadcast does nothing.
                FlowerBroadcast.ACTION_NAME_REQUEST_LANDING_CHECK -> {
                    if (appLandingFlag.isNotEmpty()) {
                        LogTracer.i { "$NAME -> onReceive { action: ${intent.action}, landing: $appLandingFlag }" }
                        FlowerBroadcast.landingFromNotification(appLandingFlag)
                        appLandingFlag = ""
                    }
                }
                // LandingHelper decides the landing; its callback value goes into the flag, which
                // starts the 5000 ms expiry for the next landing check.
                FlowerBroadcast.ACTION_NAME_TICKET_LANDING, FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING, FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING, FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING -> {
                    LandingHelper.landingFromService(context, intent.action) {
                        appLandingFlag = it
                        LogTracer.i { "$NAME -> onReceive { action: ${intent.action}, landing: $appLandingFlag }" }
                    }
                }
            }
        }
    }

    /**
     * No binder is returned, so clients can only start the service, not bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        LogTracer.i { "$NAME -> onBind" }
        return null
    }

    /**
     * Enters the foreground as soon as the service is created, before onStartCommand runs.
     */
    override fun onCreate() {
        LogTracer.i { "$NAME -> onCreate" }
        super.onCreate()
        runCatching {
            registerNotification()
        }.onFailure {
            LogTracer.e { "$NAME -> onCreate -> exception: $it" }
        }
    }

    /**
     * Receivers go before observers; the foreground notification is not removed here.
     */
    override fun onDestroy() {
        LogTracer.i { "$NAME -> onDestroy" }
        unregisterReceivers()
        unRegisterObserver()
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        LogTracer.i { "$NAME -> onRebind" }
        super.onRebind(intent)
    }

    /**
     * Every start command redoes all three registrations, each replacing the earlier one.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogTracer.i { "$NAME -> onStartCommand" }
        registerObserver()
        registerReceivers()
        registerNotification()
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogTracer.i { "$NAME -> onUnbind" }
        return super.onUnbind(intent)
    }

    private fun registerNotification() {
        LogTracer.i { "$NAME -> registerNotification" }
        runCatching {
            startForeground(
                NotifyHelper.getServiceNotifyID(),
                NotifyHelper.getServiceNotification(this).build()
            )
        }.onFailure {
            LogTracer.e { "$NAME -> registerNotification -> exception: ${it.message}" }
        }
    }

    /**
     * Clearing first means repeated starts leave a single observer. The two steps are caught
     * separately, so a failed clear still lets the add run.
     */
    private fun registerObserver() {
        runCatching {
            FlowerEventObserver.clearForeverObserver(this)
        }.onFailure {
            LogTracer.e { "$NAME -> registerObserver::FlowerEventObserver.clearForeverObserver #Exception: $it" }
        }.onSuccess {
            LogTracer.i { "$NAME -> registerObserver::FlowerEventObserver.clearForeverObserver #Success" }
        }
        runCatching {
            FlowerEventObserver.addForeverObserver(this, eventListener)
        }.onFailure {
            LogTracer.e { "$NAME -> registerObserver::FlowerEventObserver.addForeverObserver #Exception: $it" }
        }.onSuccess {
            LogTracer.i { "$NAME -> registerObserver::FlowerEventObserver.addForeverObserver #Success" }
        }
    }

    /**
     * If the unregister fails, the flag stays true, but a new registration is still tried.
     */
    private fun registerReceivers() {
        if (isRegisterReceiver) {
            runCatching {
                unregisterReceiver(actionReceiver)
            }.onFailure {
                LogTracer.e { "$NAME -> registerReceivers::unregisterReceiver #Exception: $it" }
            }.onSuccess {
                isRegisterReceiver = false
                LogTracer.i { "$NAME -> registerReceivers::unregisterReceiver #Success" }
            }
        }

        runCatching {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(FlowerBroadcast.ACTION_NAME_REQUEST_LANDING_CHECK)
                addAction(FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING)
                addAction(FlowerBroadcast.ACTION_NAME_TICKET_LANDING)
                addAction(FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING)
                addAction(FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING)
            }
            // From API 33, a runtime receiver needs an explicit export flag; this one is not
            // exported to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(actionReceiver, filter)
            }
        }.onFailure {
            LogTracer.e { "$NAME -> registerReceivers #Exception: $it" }
        }.onSuccess {
            isRegisterReceiver = true
            LogTracer.i { "$NAME -> registerReceivers #Success" }
        }
    }

    /**
     * From API 26 this removes the notification and leaves the foreground state, but the service
     * keeps running; below that it stops the service.
     */
    private fun requestClearService() {
        LogTracer.i { "$NAME -> clearService" }
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            } else {
                stopSelf()
            }
        }.onFailure {
            LogTracer.e { "$NAME -> clearService -> exception: $it" }
        }
    }

    /**
     * All three steps share one runCatching, so if one throws, the later ones are skipped.
     */
    private fun requestUnauthorized() {
        LogTracer.i { "CashNotifyService -> requestUnauthorized" }
        runCatching {
            requestClearService()
            FlowEventDispatcher.stop()
            PrefRepository.getInstance().clearAccounts()
        }.onFailure {
            LogTracer.e { "$NAME -> requestUnauthorized -> exception: ${it.message}" }
        }
    }

    /**
     * Debounces bursts of flow events: events at 0 ms and 1000 ms give one refresh at 2500 ms.
     */
    private fun requestUpdateHandler() {
        onExecuteHandler.removeCallbacks(onExecuteRunnable)
        onExecuteHandler.postDelayed(onExecuteRunnable, 1500L)
        LogTracer.i { "$NAME -> onExecuteHandler -> postDelayed" }
    }

    /**
     * Unlike registerObserver, this call is not wrapped, so an exception here escapes onDestroy
     * before super.onDestroy runs.
     */
    private fun unRegisterObserver() {
        FlowerEventObserver.clearForeverObserver(this)
    }

    /**
     * Runs only while the flag says the receiver is registered; on failure the flag stays true.
     */
    private fun unregisterReceivers() {
        LogTracer.i { "$NAME -> unregisterReceivers" }
        if (isRegisterReceiver) {
            kotlin.runCatching {
                unregisterReceiver(actionReceiver)
            }.onSuccess {
                isRegisterReceiver = false
            }.onFailure {
                LogTracer.e { "$NAME -> unregisterReceivers -> exception: ${it.message}" }
                CashPopControlService.landingCashPop()
            }
        }
    }

    /**
     * Called only from the debounced runnable, so bursts of flow events produce one notification
     * update.
     */
    private fun updateNotification() {
        LogTracer.i { "$NAME -> updateNotification" }
        NotifyHelper.updateServiceNotification(this)
    }
}
