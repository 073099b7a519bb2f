/*
 * End-of-session popup that hosts an ENDING-placement ad from PopupADCoordinator and offers Cancel
 * or Finish; Finish also finishes the host activity. Each requestAD() sets a refresh deadline 30
 * minutes ahead. When useRetry is on, a CountDownTimer ticks every 6 seconds; once a tick sees the
 * deadline has passed, it stops the timer and refresh() releases the current ad and requests a new
 * one. The host must forward onPause/onResume to pause and restart the timer, and call release()
 * when done, after which no further ads are requested.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.extension.safeFinish
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtCmPopupFinishDialogBinding
import org.joda.time.DateTime

/**
 * search pattern : avtCmPfd
 */
class FinishPopupDialog(
    private val activity: Activity, private val useRetry: Boolean = false
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), IPopupADCoordinatorCallback, View.OnClickListener {

    companion object {
        const val NAME = "FinishPopupDialog"
        /**
         * Timer length in milliseconds, 30 minutes, which matches the refresh deadline set in
         * requestAD().
         */
        private const val retryTime = 1800000L
    }

    private val binding = AvtCmPopupFinishDialogBinding.inflate(layoutInflater)

    private val popupAdCoordinator = PopupADCoordinator(context, PopupADCoordinator.PlacementType.ENDING, this)
    private var countDownTimer: CountDownTimer? = null

    private var refreshDatetime = 0L
    private var isFinished = false
    /**
     * Set true only inside onTick, and set false by stopTimer or onFinish. startTimer uses it to
     * avoid restarting a countdown that is already ticking.
     */
    private var timerIsRunning = false

    /**
     * True once DateTime().millis passes the value stored by requestAD().
     */
    private fun isExpireRefreshTime() = (DateTime().millis > refreshDatetime)

    init {
        setContentView(binding.root)
        window?.let { window ->
            val params = WindowManager.LayoutParams().apply {
                copyFrom(window.attributes)
                dimAmount = 0.8f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.attributes = params
        }

        setCancelable(false)
        // This runs before countDownTimer is assigned below, so the first startTimer call finds no
        // timer. The countdown first starts on a later startTimer, such as one from onResume.
        requestAD()

        if (useRetry) {
            // On finish the timer restarts itself, so it keeps ticking until stopTimer or release.
            // For example, with a deadline at T+30 min, the first tick after that time triggers
            // refresh, which sets a new deadline 30 minutes after that moment.
            countDownTimer = object : CountDownTimer(retryTime, 6 * 1000) {
                override fun onFinish() {
                    LogTracer.i {
                        "$NAME -> CountDownTimer -> onFinish -> $retryTime isExpireMidiationPopAd : "
                    }
                    timerIsRunning = false
                    startTimer()
                }

                override fun onTick(millisUntilFinished: Long) {
                    LogTracer.i {
                        "$NAME -> CountDownTimer -> onTick -> finishPopupAdRefreshDateTime $refreshDatetime ${isExpireRefreshTime()}"
                    }
                    timerIsRunning = true
                    if (isExpireRefreshTime()) {
                        stopTimer()
                        refresh()
                    }
                }
            }
        }
    }

    /**
     * Called from show() so that both buttons send their clicks to onClick.
     */
    private fun onPreDialogShow() {
        findViewById<TextView>(R.id.avtCmPfdTvCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.avtCmPfdTvFinish).setOnClickListener(this)
    }

    private fun refresh() {
        popupAdCoordinator.release()
        requestAD()
    }

    private fun requestAD() {
        // Once release() has set isFinished, no deadline, timer or ad request happens.
        if (isFinished) return
        refreshDatetime = DateTime().plusMinutes(30).millis
        startTimer()
        popupAdCoordinator.requestAD()
    }

    private fun startTimer() {
        if (useRetry && !timerIsRunning) {
            countDownTimer?.start()
            LogTracer.i { "FinishPopupDialog -> CountDownTimer -> startTimer" }
        }
    }

    private fun stopTimer() {
        if (useRetry && timerIsRunning) {
            timerIsRunning = false
            countDownTimer?.cancel()
            LogTracer.i { "FinishPopupDialog -> CountDownTimer -> stopTimer" }
        }
    }

    /**
     * Dismissing also releases the current ad and requests a fresh one, unless release() was
     * called, so a new ad starts loading for the next show.
     */
    override fun dismiss() {
        refresh()
        super.dismiss()
    }

    fun isShow(): Boolean {
        return this.isShowing
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avtCmPfdTvCancel -> {
                dismiss()
            }
            R.id.avtCmPfdTvFinish -> {
                popupAdCoordinator.release()
                dismiss()
                activity.safeFinish()
            }
        }
    }

    fun onPause() {
        popupAdCoordinator.onPause()
        stopTimer()
    }

    fun onResume() {
        popupAdCoordinator.onResume()
        startTimer()
    }

    override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
        // Clearing first keeps only the newest ad view in the content area.
        binding.avtCmPfdLyContent.removeAllViews()
        binding.avtCmPfdLyContent.addView(adView)
    }

    override fun onFailure(isBlocked: Boolean) {

    }

    fun release() {
        isFinished = true
        popupAdCoordinator.release()
        stopTimer()
        countDownTimer = null
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
