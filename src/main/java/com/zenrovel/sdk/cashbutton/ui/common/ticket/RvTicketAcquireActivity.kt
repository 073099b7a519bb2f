/*
 * Runs a screen where the user earns a ticket by getting through an advertisement. onCreate fills
 * the screen from stored settings and counts. If the always-finish setting is on, it warns and
 * exits; otherwise, after age verification, it syncs the receivable count and then either starts
 * the open-ad queue or reports that every ticket is already received. When the open ad completes
 * successfully, a ticket request is posted, and success animates the ticket and sets
 * isTicketAcquired, so leaving the screen then goes through a close ad. The lifecycle callbacks
 * forward pause, resume and release to the banner and to whichever ad queues exist, while Flower
 * events keep the acquirable count current.
 */
package com.zenrovel.sdk.cashbutton.ui.common.ticket

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueue
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.advertise.queue.IADQueueCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowRvTicketConditionParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyRvTicketAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

import org.joda.time.LocalTime

/**
 * Screen state lives in the fields below and in the base class's binding; both ad queues stay null
 * until an attempt or an exit creates them, which is why every use is a safe call.
 */
internal class RvTicketAcquireActivity : AppBaseActivity<AvtcbLyRvTicketAcquireActivityBinding>() {

    companion object {
        const val CODE = "00000"
        const val NAME = "RvTicketAcquireActivity"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings an instance already in the task to the top rather than
         * stacking a second one; close is handed to the start extension unchanged, with no
         * transition animation.
         */
        fun start(activity: Activity, close: Boolean = false) {
            activity.start(
                    Intent(activity, RvTicketAcquireActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    },
                    ActivityTransitionType.NONE.value,
                    close
            )
        }
    }

    //region Properties
    private var acquirableTicketCount: Int = 0
    private val closeButtonSize: Float = AppConstants.Setting.App.popAD.closeButtonSize

    /**
     * Set only in the ticket request's success callback; exitActivity reads it to decide whether a
     * close ad runs before finishing.
     */
    private var isTicketAcquired: Boolean = false
    private var openAdQueue: ADQueue? = null
    private var closeAdQueue: ADQueue? = null
    //endregion

    //region CashTicketAcquire Control

    private fun exitActivity() {
        // With a ticket earned, the close-ad queue is built and the loading dialog covers it.
        // Every callback dismisses the dialog, and both failure and completion finish the
        // activity, so the user can still leave when no close ad is available. Without a ticket
        // the activity finishes at once.
        if (isTicketAcquired) {
            closeAdQueue = ADQueueFactory.createADQueue(this, ADQueueFactory.ADQueueType.RV_TICKET_CLOSE, callback = object : IADQueueCallback {
                override fun onOpened() {
                    this@RvTicketAcquireActivity.loadingDialog.dismiss()
                }

                override fun onLoaded(loader: ADLoaderBase) {
                    this@RvTicketAcquireActivity.loadingDialog.dismiss()
                    // The load can arrive after finishing has begun; showing the ad then would put
                    // it over a closing screen.
                    if (!this@RvTicketAcquireActivity.isFinishing) {
                        loader.show()
                    }
                }

                override fun onFailed(errorCode: Int) {
                    this@RvTicketAcquireActivity.loadingDialog.dismiss()
                    finish()
                }

                override fun onComplete(success: Boolean) {
                    this@RvTicketAcquireActivity.loadingDialog.dismiss()
                    finish()
                }
            })
            // The dialog is shown before requestAD so that even a callback that fires quickly has
            // a dialog to dismiss.
            this.loadingDialog.show()
            closeAdQueue?.requestAD()
        } else {
            finish()
        }
    }

    /**
     * All three ticket actions refresh the count the same way; a missing parcel counts as zero,
     * which disables the acquire button.
     */
    override val eventObserver: FlowerEventListener? = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_RV_TICKET_CONDITION,
                FlowerAction.ACTION_NAME_TICKET_CONDITION,
                FlowerAction.ACTION_NAME_TICKET_QUANTITY -> {
                    LogTracer.i { "$NAME -> Flower.TICKET_CONDITION : $action" }
                    onTicketUpdate(extras.extraParcel<FlowRvTicketConditionParcel>("parcel:flow-rv-ticket-condition-parcel")?.receivableRvCount ?: 0)
                }
                else -> {}
            }
        }
    }

    private fun onTicketUpdate(ticketCount: Int) {
        setAcquirableTicketCount(ticketCount)
    }

    /**
     * Zero or a negative count disables the button. The label fills two placeholders, the count
     * and the configured limit, so a count of 2 with a limit of 5 passes 2 and 5 to the format
     * string.
     */
    private fun setAcquirableTicketCount(count: Int) {
        this.acquirableTicketCount = count
        binding.avtCpRtaaButtonAcquire.isEnabled = this.acquirableTicketCount > 0
        binding.avtCpRtaaButtonAcquire.text = String.format(
                getString(R.string.zenrovel_string_cash_ticket_acquirable_count),
                this.acquirableTicketCount,
                AppConstants.Setting.App.rvTicket.limitCount
        )
    }

    private fun viewTicketConfig() {
        val period: Int = AppConstants.Setting.App.rvTicket.period
        val limitCount: Int = AppConstants.Setting.App.rvTicket.limitCount
        // The period is in seconds and becomes hours and minutes; for example 5400 gives "1시간30분".
        // Leftover seconds are dropped, a period under a minute gives empty text, and hours are
        // counted whole, so 90000 gives "25시간".
        val localTime = LocalTime(0, 0).plusSeconds(period)
        val periodText = if (period / 3600 > 0) "${period / 3600}시간" else ""
        val minuteText = if (localTime.minuteOfHour > 0) "${localTime.minuteOfHour}분" else ""
        // The period text and the limit fill the condition template, and the result is rendered as
        // HTML through toHtml.
        val tips = String.format(
                resources.getString(R.string.zenrovel_string_cash_ticket_acquire_condition),
                periodText + minuteText,
                limitCount
        )
        // Resetting the image undoes the off-ticket image that actionAdvertisementInsufficient may
        // have set on an earlier attempt.
        binding.avtCpRtaaIvCashTicket.setImageResource(R.drawable.avtcb_ir_cash_ticket_part_10)
        binding.avtCpRtaaTvCashTicketTips.text = tips.toHtml
    }

    /**
     * Confirming goes through exitActivity rather than finish, so the close-ad rule still applies.
     */
    fun actionAlreadyReceived() {
        MessageDialogHelper.confirm(this@RvTicketAcquireActivity, R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets) {
            exitActivity()
        }.show()
    }

    private fun actionTicketLoading() {
        // Closing stays disabled until the open ad reports onOpened, and the progress text stays
        // up until the attempt completes or fails.
        binding.avtCpRtaaIvPageClose.isEnabled = false
        binding.avtCpRtaaTvLoadingWait.toVisible(true)
        binding.avtCpRtaaTvLoadingProgress.toVisible(true)
        binding.avtCpRtaaTvCashTicketAcquireTips.text = getString(R.string.zenrovel_string_cash_ticket_acquire_ready)
        viewTicketConfig()
    }

    private fun actionTicketComplete() {
        AnimatorSet().apply {
            // For 750 ms the ticket shrinks to half size and back while turning 720 degrees around
            // Y, two full turns. The button comes back only when the animation ends, so a new
            // attempt can't start in the middle of it.
            duration = 750L
            playTogether(
                    ObjectAnimator.ofFloat(binding.avtCpRtaaIvCashTicket, "scaleX", 1F, 0.5F, 1F),
                    ObjectAnimator.ofFloat(binding.avtCpRtaaIvCashTicket, "scaleY", 1F, 0.5F, 1F),
                    ObjectAnimator.ofFloat(binding.avtCpRtaaIvCashTicket, "rotationY", 0F, 720F)
            )
            addListener(
                    object : AnimatorEventCallback() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.avtCpRtaaTvCashTicketAcquireTips.text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_complete)
                            binding.avtCpRtaaButtonAcquire.toVisible(true)
                            binding.avtCpRtaaTvLoadingProgress.toVisible(false)
                        }
                    }
            )
            start()
        }
    }

    private fun actionAlwaysActivityFinished() {
        // Shown instead of the normal flow when isAlwaysFinishActivitiesEnabled holds; confirming
        // leaves through exitActivity.
        MessageDialogHelper.confirm(this, R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text) {
            exitActivity()
        }.show()
    }

    private fun requestCashTicketing(videoPlayCompleted: Boolean) {
        // Without a successful ad completion no server call is made, and the loading views stay as
        // they are.
        if (!videoPlayCompleted) {
            LogTracer.e { "$NAME -> requestCashTicketing -> is Not videoCompleted}" }
            return
        }
        ApiInventory.postTicket(
                "e1af96f44db641a2b718bfb1d558eba4",
                2,
                object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        // The flag is set before the animation starts, so closing during the
                        // animation still triggers the close ad.
                        isTicketAcquired = true
                        actionTicketComplete()
                        // Both stores are synchronized after the grant so that the ticket totals
                        // and the receivable count include the new ticket.
                        AppDataStore.Ticket.synchronization()
                        AppDataStore.RvTicketCondition.synchronizationUpdate()
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        // On failure the error dialog is shown, and dismissing it finishes the
                        // activity.
                        failure.showDialog(this@RvTicketAcquireActivity) {
                            finish()
                        }
                    }
                }
        )
    }

    /**
     * Called from the acquire button and from onCreate. Any previous open queue is released before
     * a new one replaces it, so an earlier attempt's queue is not left running.
     */
    fun requestInterstitialAdvertise() {
        actionTicketLoading()
        openAdQueue?.release()
        openAdQueue = ADQueueFactory.createADQueue(
                this,
                ADQueueFactory.ADQueueType.RV_TICKET_OPEN,
                object : IADQueueCallback {
                    override fun onOpened() {
                        // INVISIBLE rather than GONE keeps the space in the layout, so the views
                        // around it do not shift.
                        binding.avtCpRtaaTvLoadingWait.visibility = View.INVISIBLE
                        binding.avtCpRtaaIvPageClose.isEnabled = true
                    }

                    override fun onLoaded(loader: ADLoaderBase) {
                        if (!this@RvTicketAcquireActivity.isFinishing) {
                            loader.show()
                        }
                    }

                    override fun onFailed(errorCode: Int) {
                        this@RvTicketAcquireActivity.actionAdvertisementInsufficient(errorCode)
                    }

                    override fun onComplete(success: Boolean) {
                        // The queue's success flag becomes videoPlayCompleted; a false value stops
                        // the request inside requestCashTicketing.
                        this@RvTicketAcquireActivity.requestCashTicketing(success)
                    }
                }
        )
        openAdQueue?.requestAD()
    }

    //endregion

    //region ActionView

    private fun actionAdvertisementInsufficient(errorCode: Int = 0) {
        // Switches the screen to its failure look and offers the acquire button again; the
        // snackbar callback finishes the activity.
        binding.avtCpRtaaTvCashTicketTips.text = getString(R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient)
        binding.avtCpRtaaTvCashTicketAcquireTips.text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_failed)
        binding.avtCpRtaaIvCashTicket.setImageResource(R.drawable.avtcb_ic_ticket_off)
        binding.avtCpRtaaButtonAcquire.toVisible(true)
        binding.avtCpRtaaTvLoadingProgress.toVisible(false)
        showSnackBar(
                when (errorCode) {
                    // Error code 9999 picks a separate message. Every other code, including the
                    // default 0, shows the insufficient-advertisement message.
                    9999 -> R.string.zenrovel_string_advertisement_is_unknown_server
                    else -> R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient
                },
                callback = {
                    finish()
                }
        )
    }

    //endregion

    //region BaseActivity Event
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Debounced clicks keep rapid taps from starting overlapping ad queues or exits.
        this.binding.avtCpRtaaButtonAcquire.setOnClickWithDebounce { this.requestInterstitialAdvertise() }
        this.binding.avtCpRtaaIvPageClose.setOnClickWithDebounce { this.exitActivity() }

        // The screen is filled from stored values first, so it shows the config and a count before
        // the sync answers.
        viewTicketConfig()
        setAcquirableTicketCount(AppDataStore.RvTicketCondition.receivableCount)

        /**
         * 강제로 잘못 들어온 경우
         */
        if (isAlwaysFinishActivitiesEnabled()) {
            actionAlwaysActivityFinished()
        } else AgeVerifyHelper.ageVerify(this) {
            // The sync callback decides the flow: a positive receivable count starts the ad
            // attempt right away, and zero or less shows the already-received dialog.
            AppDataStore.RvTicketCondition.synchronizationUpdate { receivableCount ->
                if (receivableCount > 0) {
                    this@RvTicketAcquireActivity.requestInterstitialAdvertise()
                } else {
                    this@RvTicketAcquireActivity.actionAlreadyReceived()
                }
            }
            // The button stays hidden during the automatic attempt; actionTicketComplete or
            // actionAdvertisementInsufficient shows it again.
            this@RvTicketAcquireActivity.binding.avtCpRtaaButtonAcquire.toVisible(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception from any release is logged instead of escaping onDestroy.
        try {
            binding.avtCpRtaaLinearBannerView.release()
            openAdQueue?.release()
            closeAdQueue?.release()
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> Exception { ${exception.message} }" }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded to the banner and to whichever queues exist, so ads
        // follow the activity's lifecycle.
        binding.avtCpRtaaLinearBannerView.onPause()
        openAdQueue?.onPause()
        closeAdQueue?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpRtaaLinearBannerView.onResume()
        openAdQueue?.onResume()
        closeAdQueue?.onResume()
    }

    /**
     * The back press is swallowed on purpose; leaving happens only through the close button, which
     * runs exitActivity, or through the dialogs and the snackbar, which call finish.
     */
    override fun onBackPressed() {}
    //endregion

}
