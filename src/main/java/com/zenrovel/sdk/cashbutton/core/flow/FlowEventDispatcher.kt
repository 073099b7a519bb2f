/*
 * Runs a repeating poll loop on the main thread for a logged-in user. A two-minute CountDownTimer
 * calls the server event endpoint and resyncs the data boxes on each tick. When the timer ends, it
 * schedules a randomly delayed coin sync and restarts one minute later if the loop is still
 * running. allowDispatcher must be called before start has any effect, and the allowed, isRunning
 * and isTicking flags gate every path, including the throttled one-off sync in
 * requestNotifyAction.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.client.ResEvent
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiClient
import org.joda.time.DateTime

internal object FlowEventDispatcher {
    private const val NAME: String = "FlowEventDispatcher"
    private const val millisInFuture: Long = 2 * 60 * 1000L // 2분
    private const val countDownInterval: Long = 1 * 60 * 1000L // 1분
    /**
     * Minimum gap between requestNotifyAction syncs, measured against the time stored in
     * PrefRepository.Platform.syncTimeNotifyService.
     */
    private const val millisInFutureForNotifyService: Long = 58 * 1000L // 약 1분

    /**
     * True while countDownTimer is counting. start checks it so a second call does not restart the
     * timer, and onFinish and stop clear it.
     */
    internal var isTicking: Boolean = false
    internal var allowed: Boolean = false

    private fun setAllowed(value: Boolean) {
        // Skips the write when the value is unchanged.
        if (this.allowed == value) return
        this.allowed = value
    }

    /**
     * Means the loop is wanted, not that the timer is counting. It stays true through the
     * one-minute pause after onFinish, so the delayed restart can tell whether stop was called
     * meanwhile.
     */
    private var isRunning: Boolean = false

    fun isRunning() = isRunning

    /**
     * A single timer instance is reused by every start and cancel, so isTicking is what keeps runs
     * from overlapping.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        override fun onTick(millisUntilFinished: Long) {
            LogTracer.i { "$NAME -> CountDownTimer -> onTick -> { snoozeExpire : ${PrefRepository.Snooze.snoozeExpireDate} }" }
            // For a logged-out user the polling work is skipped, but the timer still counts down
            // to onFinish.
            if (AppConstants.Account.isLogin) {
                FlowEventDispatcher.requestClientEvent()
                // 지속적으로 필요한 데이터 polling
                // 서버와 동기화 처리
                AppDataStore.CashBox.synchronizationFromDispatcher()
                AppDataStore.PopPopBox.synchronizationFromDispatcher()
                AppDataStore.AttendanceBox.synchronizationFromDispatcher()
                AppDataStore.TicketCondition.synchronizationFromDispatcher()
            }
        }

        override fun onFinish() {
            LogTracer.i { "$NAME -> CountDownTimer -> onFinish -> { snoozeExpire : ${PrefRepository.Snooze.snoozeExpireDate} }" }
            // Cleared before the restart is posted so that start will actually start the timer
            // again.
            FlowEventDispatcher.isTicking = false
            if (AppConstants.Account.isLogin) {
                FlowEventDispatcher.requestCoinBalance()
                // 1분 후 타이머 재시작
                Handler(Looper.getMainLooper()).postDelayed({
                    if (FlowEventDispatcher.isRunning()) FlowEventDispatcher.start()
                }, 1 * 60 * 1000L)
            }
        }
    }

    /**
     * Main-looper handler used only to post delayed runnables; its handleMessage ignores messages.
     */
    private val leakHandler = LeakHandler()

    private fun requestCoinBalance() {
        // 1~60초 사이의 임의 지연 후 코인 동기화
        val delayTime: Long = (1..60).random() * 1_000L
        leakHandler.postDelayed({
            AppDataStore.Coin.synchronization()
        }, delayTime)
    }

    private fun requestCashBalance() {
        // The result callback is ignored; only the sync itself matters here.
        AppDataStore.Cash.synchronization { _, _ -> }
    }

    private fun requestClientEvent() {
        if (AppConstants.Account.isLogin) {
            ApiClient.getEvent(object : IEnvelopeCallback<ResEvent> {
                override fun onSuccess(success: ResEvent) {
                    LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> ${success.rawValue}" }
                    // A response without an event does nothing. Event names are compared ignoring
                    // case, and an unmatched name is ignored.
                    success.onEvent?.let { onEvent ->
                        if (onEvent.event.equals(FlowerEvent.Type.POLLING_CASH_ON_UPDATE_BALANCE.value, true)) {
                            this@FlowEventDispatcher.requestCashBalance()
                            LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Cash.onUpdateBalance -> requestBalance()" }
                        } else if (onEvent.event.equals(FlowerEvent.Type.POLLING_MARKER_ON_MARK.value, true)) {
                            // A marker event without data changes nothing, not even the cash
                            // balance.
                            onEvent.data?.let { data ->
                                this@FlowEventDispatcher.requestCashBalance()
                                this@FlowEventDispatcher.updateMark(
                                    data.toStringValue("type"),
                                    data.toStringValue("name")
                                )
                                LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Marker.onMark -> updateMark()" }
                            }
                        } else if (onEvent.event.equals(FlowerEvent.Type.POLLING_NOTIFYCATION_ON_NOTIFY.value, true)) {
                            val message = onEvent.data?.toStringValue("message") ?: ""
                            // A missing or empty message skips the tip. Otherwise the message is
                            // stored in preferences before Flower.notifyTips is called.
                            if (message.isNotEmpty()) {
                                PrefRepository.Tips.showNotifyTips = true
                                PrefRepository.Tips.messageNotifyTips = message
                                Flower.notifyTips()
                                LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Notification.onNotify -> Flower.notifyTips() ${message}" }
                            }
                        }
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onFailure -> ${failure.rawValue}" }
                }

            })
        }
    }

    private class LeakHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {}
    }

    internal fun updateMark(markType: String?, markName: String?) {
        // Only the NEW mark type acts. For it the menu is always refreshed, and the cash-balance
        // new flag is set only for the offerwall reward or news pick names.
        if (markType == FlowerEvent.MarketType.NEW.value) {
            LogTracer.i { "$NAME -> updateMark -> markType:$markType -> markName: $markName" }
            if (markName == FlowerEvent.MarketName.OFFERWALL_REWARD_LIST.value || markName == FlowerEvent.MarketName.NEWS_PICK_LIST.value) {
                PrefRepository.IsNew.cashBalance = true
            }
            Flower.menuOnMarkUpdate()
        }
    }

    /**
     * Sets the gate that start requires, then starts the loop at once if the user is logged in.
     */
    fun allowDispatcher() {
        LogTracer.i { "$NAME -> allowDispatcher" }
        setAllowed(true)
        start()
    }

    fun requestNotifyAction() {
        LogTracer.i { "$NAME -> requestNotifyAction -> start { isLogin: ${AppConstants.Account.isLogin} }" }
        if (!AppConstants.Account.isLogin) {
            LogTracer.i { "$NAME -> requestNotifyAction -> isLogin -> false -> return" }
            return
        }
        // While the loop runs, the same boxes are already polled on each tick, so this one-off
        // sync is skipped.
        if (isRunning) {
            LogTracer.i { "$NAME -> requestNotifyAction -> isRunning -> return" }
            return
        }
        val curMillis = DateTime.now().millis
        // Example: a stored sync time of 100,000 ms and a current time of 150,000 ms give 50,000.
        // That is below 58,000, so nothing syncs and the stored time is kept.
        val syncTime = curMillis - PrefRepository.Platform.syncTimeNotifyService
        if (syncTime >= millisInFutureForNotifyService) {
            // 코인 밸런스
            FlowEventDispatcher.requestCoinBalance()
            // 캐쉬박스
            if (AppConstants.Setting.CashBox.useCashBox && !AppDataStore.CashBox.isAvailable) {
                LogTracer.i { "$NAME -> requestNotifyAction -> cash-box 'synchronization'" }
                AppDataStore.CashBox.synchronizationFromDispatcher()
            }
            // 팝팝박스
            if (AppConstants.Setting.PopPopBox.usePopPopBox && !AppDataStore.PopPopBox.isAvailable) {
                LogTracer.i { "$NAME -> requestNotifyAction -> pop-box 'synchronization'" }
                AppDataStore.PopPopBox.synchronizationFromDispatcher()
            }
            // 출석박스
            if (AppConstants.Setting.AttendanceBox.useAttendanceBox && !AppDataStore.AttendanceBox.isAvailable) {
                LogTracer.i { "$NAME -> requestNotifyAction -> pop-box 'synchronization'" }
                AppDataStore.AttendanceBox.synchronizationFromDispatcher()
            }
            // 티켓
            val ticketCondition = AppDataStore.TicketCondition
            val mayCashTicketSend =
                ticketCondition.receivableCount < AppConstants.Setting.App.cashTicket.limitCount
            val mayRvTicketSend =
                AppDataStore.RvTicketCondition.receivableCount < AppConstants.Setting.App.rvTicket.limitCount
            // One TicketCondition sync runs if either the cash or the rv ticket receivable count
            // is still below its limit.
            if (mayCashTicketSend || mayRvTicketSend) {
                ticketCondition.synchronizationFromDispatcher()
            }
            // 갱신 시간 update
            PrefRepository.Platform.syncTimeNotifyService = curMillis
            LogTracer.i { "$NAME -> requestNotifyAction -> sync -> true -> { requestCoinBalance(), synchronizationFromDispatcher() } " }
        } else {
            LogTracer.i { "$NAME -> requestNotifyAction -> sync -> false -> syncTime:$syncTime" }
        }
    }

    fun start() {
        // Without allowed or login nothing changes, not even isRunning, and the log below records
        // the state either way.
        if (allowed && AppConstants.Account.isLogin) {
            isRunning = true
            // If the timer is already ticking, only isRunning is set and the current countdown
            // continues.
            if (!isTicking) {
                isTicking = true
                countDownTimer.start()
                LogTracer.i { "$NAME -> CountDownTimer -> onStart -> success" }
            }
        }
        LogTracer.i { "$NAME -> CountDownTimer -> onStart -> { allowed:$allowed, isLogin:${AppConstants.Account.isLogin}, isRunning:${isRunning()}, isTicking:$isTicking }" }
    }

    fun stop() {
        // Cleared even when the timer is idle between cycles, so a restart already posted by
        // onFinish does nothing.
        isRunning = false
        if (isTicking) {
            isTicking = false
            countDownTimer.cancel()
            LogTracer.i { "$NAME -> CountDownTimer -> onStop" }
        }
    }

}
