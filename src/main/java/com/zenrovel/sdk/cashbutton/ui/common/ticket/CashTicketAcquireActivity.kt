/*
 * Runs a screen where the user taps a ticket image ten times to assemble it from pieces and then
 * claims a ticket from the server. After age verification and a refresh of the ticket condition,
 * the screen takes one of two paths. In ad-free mode it shows the pieces at once. Otherwise it
 * loads a popup ad and then an interstitial, and shows the pieces once the interstitial queue
 * completes. Each tap advances currentCollectCount, reveals the popup ad after the configured
 * interval, and on the tenth tap posts the ticket request. Success sets isTicketAcquired, which
 * makes exitActivity show a closing ad before finishing. The ad queues and popup coordinator are
 * kept in fields so the lifecycle methods can resume, pause and release them.
 */
package com.zenrovel.sdk.cashbutton.ui.common.ticket

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.OvershootInterpolator

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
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
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowRvTicketConditionParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashTicketAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

import org.joda.time.LocalTime

internal class CashTicketAcquireActivity : AppBaseActivity<AvtcbLyCashTicketAcquireActivityBinding>() {

    companion object {
        internal const val CODE = "00000"
        internal const val NAME = "CashTicketAcquireActivity"

        /**
         * Opens the screen with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is
         * brought forward and the activities above it are cleared, instead of a second copy being
         * stacked; close is passed unchanged to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, CashTicketAcquireActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    private val closeButtonSize = AppConstants.Setting.App.popAD.closeButtonSize
    /**
     * Taps needed per round; it equals the last index of ticketPieces, so the tenth tap shows the
     * final piece image.
     */
    private val totalCollectCount = 10
    /**
     * Spacer heights in dp, converted with toPX in showPopupAD; the extended one is used when the
     * loaded popup ad reported isExcludeNetwork.
     */
    private val popupExtendPosition = (AppConstants.Setting.AppInfo.positionExcludeADNetwork * 67f)
    private val popupBasePosition = (AppConstants.Setting.App.cashTicket.position * 67f)
    /**
     * Tap count from which a popup ad is posted during a round; with an interval of 3 the third
     * tap posts it, and with 0 or less the first tap does.
     */
    private val popupBaseExposeCount = AppConstants.Setting.App.cashTicket.interval
    private val ticketPieces = intArrayOf(
        R.drawable.avtcb_ir_cash_ticket_part_00,
        R.drawable.avtcb_ir_cash_ticket_part_01,
        R.drawable.avtcb_ir_cash_ticket_part_02,
        R.drawable.avtcb_ir_cash_ticket_part_03,
        R.drawable.avtcb_ir_cash_ticket_part_04,
        R.drawable.avtcb_ir_cash_ticket_part_05,
        R.drawable.avtcb_ir_cash_ticket_part_06,
        R.drawable.avtcb_ir_cash_ticket_part_07,
        R.drawable.avtcb_ir_cash_ticket_part_08,
        R.drawable.avtcb_ir_cash_ticket_part_09,
        R.drawable.avtcb_ir_cash_ticket_part_10
    )
    /**
     * Holds the receivable count from the store or the latest event, and drives the acquire
     * button's enabled state and label.
     */
    private var acquirableTicketCount: Int = 0
    /**
     * Taps made in the current round; setCurrentCollectCount keeps it between 0 and 10, and it is
     * the index into ticketPieces.
     */
    private var currentCollectCount = 0
    /**
     * Set only after the server accepts the ticket; decides whether exitActivity shows a closing
     * ad.
     */
    private var isTicketAcquired = false

    /**
     * Reset when a round's pieces appear and set by showPopupAD, so taps after that in the same
     * round post no further popup.
     */
    private var isPopupExposed = false
    /**
     * Comes from age verification; when true the interstitial is skipped and showPopupAD returns
     * before showing anything.
     */
    private var adFreeMode = false
    private var allowExcludeNetwork = false
    private var popupADCoordinator: PopupADCoordinator? = null

    private var openADQueue: ADQueue? = null
    private var closeADQueue: ADQueue? = null

    /**
     * All three ticket actions read the same parcel key; a missing parcel or count falls back to
     * 0, which disables the acquire button.
     */
    override val eventObserver: FlowerEventListener = FlowerEventListener { action, extras ->
        when (action) {
            FlowerAction.ACTION_NAME_TICKET_QUANTITY,
            FlowerAction.ACTION_NAME_TICKET_CONDITION,
            FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                LogTracer.i { "$NAME -> Flower.TICKET_CONDITION : $action" }
                (extras.extraParcel<FlowRvTicketConditionParcel>("parcel:flow-rv-ticket-condition-parcel")?.receivableCount
                        ?: 0).run {
                    onTicketUpdate(this)
                }
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpCtaaIvPageClose.setOnClickWithDebounce { exitActivity() }
        // The 75 ms debounce equals the duration of the bounce animation that each tap starts in
        // actionTicketCollect.
        binding.avtCpCtaaIvCashTicketPiece.setOnClickWithDebounce(75L) {
            actionTicketCollect()
        }

        // Pressing acquire starts a new round with a fresh interstitial; the button reappears only
        // after a round completes.
        binding.avtCpCtaaButtonAcquire.setOnClickWithDebounce {
            requestInterstitialAdvertise()
        }

        //region >> loading-layout
        binding.avtCpCtaaTvLoading.text = getString(R.string.zenrovel_string_cash_ticket_acquire_pieces_ready)
        //endregion

        //region >> popup
        (closeButtonSize * 16).toPX.toInt().also { closeSize ->
            binding.avtCpCtaaIvPopupAdsClose.run {
                // The close icon is resized to a square from the configured size; tapping it only
                // hides the popup container and leaves the ad view in place.
                layoutParams = layoutParams.also {
                    it.width = closeSize
                    it.height = closeSize
                }
                setOnClickWithDebounce {
                    binding.avtCpCtaaLyPopupAdsContainer.toVisible(false)
                }
            }
        }
        //endregion

        viewTicketConfig()
        setAcquirableTicketCount(AppDataStore.TicketCondition.receivableCount)

        // When isAlwaysFinishActivitiesEnabled reports true, the only thing shown is a warning
        // dialog that exits the screen, and age verification and ad loading never start.
        if (this.isAlwaysFinishActivitiesEnabled()) {
            actionAlwaysActivityFinished()
            return
        }

        // The ticket condition is refreshed before a path is chosen. With receivable tickets left,
        // ad-free users get the pieces directly and everyone else goes through the interstitial.
        // With none left, a dialog exits the screen.
        AgeVerifyHelper.ageVerify(this, AgeVerifyHelper.Position.CASH_TICKET) { freeMode ->
            adFreeMode = freeMode
            AppDataStore.TicketCondition.synchronizationUpdate { remain ->
                if (remain > 0) {
                    if (adFreeMode) {
                        actionTicketPiecesLoad()
                    } else {
                        requestInterstitialAdvertise()
                    }
                } else {
                    actionAlreadyReceived()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpCtaaLinearBannerView.onResume()
        popupADCoordinator?.onResume()
        // Every resume hides the popup container, so a popup that was showing when the screen went
        // to the background is gone on return.
        binding.avtCpCtaaLyPopupAdsContainer.toVisible(false)

        openADQueue?.onResume()
        closeADQueue?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpCtaaLinearBannerView.onPause()
        popupADCoordinator?.onPause()

        openADQueue?.onPause()
        closeADQueue?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while releasing is logged instead of propagating out of onDestroy.
        try {
            binding.avtCpCtaaLinearBannerView.release()
            popupADCoordinator?.release()

            openADQueue?.release()
            closeADQueue?.release()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> Exception { ${e.message} }" }
        }
    }


    override fun onBackPressed() {
        // nothing to do instead, use exitActivity functions
    }

    //region >> (View/DataBinding) Local in View LifeCycle
    private fun actionAlwaysActivityFinished() {
        MessageDialogHelper.confirm(
            this@CashTicketAcquireActivity,
            R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text
        ) { exitActivity() }.show()
    }

    /**
     * An errorCode of 9999 selects the unknown-server message, and any other value, including the
     * default 0, selects the insufficient-ads message; the snackbar callback finishes the
     * activity.
     */
    private fun actionAdvertisementInsufficient(errorCode: Int = 0) {
        showSnackBar(if (errorCode == 9999) R.string.zenrovel_string_advertisement_is_unknown_server else R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient) {
            finish()
        }
    }

    private fun actionAlreadyReceived() {
        MessageDialogHelper.confirm(
            this@CashTicketAcquireActivity,
            getString(R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets)
        ) {
            exitActivity()
        }.show()
    }

    private fun actionTicketCollect() {
        // Once ten taps are counted, further taps do nothing. This also ignores taps during the
        // next round's scale-in, because the count is reset only when that animation ends.
        if (currentCollectCount >= totalCollectCount) return
        // For example, at count 9 a tap sets 10, shows part_10 and, through the check below, posts
        // the ticket request.
        setCurrentCollectCount(currentCollectCount + 1)
        binding.avtCpCtaaIvCashTicketPiece.setImageResource(ticketPieces[currentCollectCount])
        AnimatorSet().also {
            it.duration = 75
            it.interpolator = OvershootInterpolator()
            it.playTogether(
                ObjectAnimator.ofFloat(binding.avtCpCtaaIvCashTicketPiece, "scaleX", 1.2f, 0.8f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(binding.avtCpCtaaIvCashTicketPiece, "scaleY", 1.2f, 0.8f, 1.2f, 1.0f)
            )
        }.start()

        // The popup is posted 50 ms later, and isPopupExposed is set only when showPopupAD
        // actually runs.
        if (!isPopupExposed) {
            if (currentCollectCount >= popupBaseExposeCount) {
                Handler(Looper.getMainLooper()).postDelayed({ showPopupAD() }, 50)
            }
        }
        if (currentCollectCount >= totalCollectCount) {
            requestCashTicketing()
        }
    }

    private fun actionTicketCollectComplete() {
        // A 750 ms shrink and return with two full turns around the Y axis; the completion tip and
        // the acquire button appear only when it ends.
        AnimatorSet().also {
            it.duration = 750
            it.playTogether(
                ObjectAnimator.ofFloat(binding.avtCpCtaaIvCashTicketPiece, "scaleX", 1.0f, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(binding.avtCpCtaaIvCashTicketPiece, "scaleY", 1.0f, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(binding.avtCpCtaaIvCashTicketPiece, "rotationY", 0f, 720f)
            )
            it.addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.avtCpCtaaTvCashTicketAcquireTips.text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_complete)
                    binding.avtCpCtaaButtonAcquire.toVisible(true)
                }
            })
        }.start()
    }

    private fun actionTicketPiecesLoad() {
        // After a 500 ms delay the loading view gives way to the ticket at piece 0, with the
        // acquire button hidden. The count and popup flag are reset only in the scale-in end
        // callback, so each round counts from 0.
        postMainLooper(500) {

            binding.avtCpCtaaLyLoadingContainer.toVisible(false)
            binding.avtCpCtaaButtonAcquire.toVisible(false)
            binding.avtCpCtaaLyCashTicketAcquire.toVisible(true)
            binding.avtCpCtaaIvCashTicketPiece.setImageResource(ticketPieces[0])
            binding.avtCpCtaaTvCashTicketAcquireTips.text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_tip)
            AnimationExtension.run { binding.avtCpCtaaIvCashTicketPiece.scaleIn(interpolator = OvershootInterpolator(), duration = 500L) {
                isPopupExposed = false
                setCurrentCollectCount(0)
            } }
        }
    }

    private fun viewTicketConfig() {
        val ticketUpgradeTime = AppConstants.Setting.App.cashTicket.period
        val ticketDailyLimit = AppConstants.Setting.App.cashTicket.limitCount
        // The period in seconds is shown as whole hours and the minutes past them. For example,
        // 5400 gives 1 hour and 30 minutes, 90000 gives 25 hours, and seconds are dropped.
        val hour = LocalTime(0, 0).plusSeconds(ticketUpgradeTime)

        var receiveTime = ""
        // A period under one minute leaves both parts empty, so the message is formatted with an
        // empty time.
        if (ticketUpgradeTime / 3600 > 0) {
            receiveTime = "${ticketUpgradeTime / 3600}시간"
        }
        if (hour.minuteOfHour > 0) {
            receiveTime += "${hour.minuteOfHour}분"
        }
        val htmlMessage = getString(R.string.zenrovel_string_cash_ticket_acquire_condition).format(receiveTime, ticketDailyLimit)
        binding.avtCpCtaaTvLoadingTips.text = htmlMessage.toHtml
        binding.avtCpCtaaTvCashTicketTips.text = htmlMessage.toHtml
    }

    private fun onTicketUpdate(value: Int) {
        setAcquirableTicketCount(value)
    }

    private fun setCurrentCollectCount(value: Int) {
        // Values above the last index of ticketPieces are ignored, which keeps every
        // setImageResource lookup in range.
        if (value <= ticketPieces.size - 1) {
            currentCollectCount = value
        }
    }

    private fun setAcquirableTicketCount(value: Int) {
        acquirableTicketCount = value
        // Enabled only for a positive count; the label shows the count against the daily limit.
        binding.avtCpCtaaButtonAcquire.isEnabled = acquirableTicketCount > 0
        binding.avtCpCtaaButtonAcquire.text = getString(R.string.zenrovel_string_cash_ticket_acquirable_count).format(acquirableTicketCount, AppConstants.Setting.App.cashTicket.limitCount)
    }

    private fun exitActivity() {
        // Without an acquired ticket the screen closes at once. After a ticket is acquired, a
        // closing ad is requested, and the activity finishes when that ad completes or fails.
        if (!isTicketAcquired) {
            finish()
            return
        }
        ADQueueFactory.createADQueue(this, ADQueueFactory.ADQueueType.TICKET_CLOSE, object : IADQueueCallback {
            override fun onLoaded(loader: ADLoaderBase) {
                loadingDialog.dismiss()
                // The loaded ad is not shown if the activity is already finishing.
                if (!isFinishing) {
                    loader.show()
                }
            }

            override fun onComplete(success: Boolean) {
                loadingDialog.dismiss()
                finish()
            }

            override fun onFailed(errorCode: Int) {
                loadingDialog.dismiss()
                finish()
            }

            override fun onOpened() {
                loadingDialog.dismiss()
            }

        }).also {
            // The loading dialog is shown before requestAD, and every callback dismisses it.
            loadingDialog.show()
            closeADQueue = it
        }.requestAD()
    }
    //endregion

    //region >> (Business Logic)

    private fun requestInterstitialAdvertise() {
        // The loading view covers the ticket and popup while ads load, including when the acquire
        // button starts another round.
        binding.avtCpCtaaLyLoadingContainer.toVisible(true)
        binding.avtCpCtaaLyCashTicketAcquire.toVisible(false)
        binding.avtCpCtaaLyPopupAdsContainer.toVisible(false)

        // onLoaded hands the interstitial loader to requestPopupAdvertise, which shows it only
        // after the popup ad is ready. onComplete then reveals the pieces, and onFailed exits
        // through the insufficient-ads snackbar.
        ADQueueFactory.createADQueue(this, ADQueueFactory.ADQueueType.TICKET_OPEN, object : IADQueueCallback {
            override fun onLoaded(loader: ADLoaderBase) {
                requestPopupAdvertise(loader)
            }

            override fun onComplete(success: Boolean) {
                actionTicketPiecesLoad()
            }

            override fun onFailed(errorCode: Int) {
                actionAdvertisementInsufficient(errorCode)
            }

            override fun onOpened() {
            }
        }).also {
            LogTracer.i { "${CashTicketAcquireActivity.NAME} -> requestInterstitialAdvertise -> ADQueue.requestAD()" }
            // The earlier queue is released before being replaced, so repeated rounds do not leave
            // it unreleased.
            openADQueue?.release()
            openADQueue = it
        }.requestAD()
    }

    private fun requestPopupAdvertise(openADLoader: ADLoaderBase? = null) {
        // The popup ad must load before the interstitial is shown; on failure the screen exits
        // through the snackbar and the interstitial never appears.
        PopupADCoordinator(this, PopupADCoordinator.PlacementType.TICKET, object : IPopupADCoordinatorCallback {
            override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
                allowExcludeNetwork = isExcludeNetwork
                // The ad view is attached while its container stays hidden; showPopupAD reveals it
                // later during tapping.
                binding.avtCpCtaaLyPopupAdsContainer.toVisible(false)
                binding.avtCpCtaaLyPopupAdsContent.removeAllViews()
                binding.avtCpCtaaLyPopupAdsContent.addView(adView)
                // Posting defers showing the interstitial to a later pass of the main loop, after
                // the ad view has been added.
                binding.avtCpCtaaLyPopupAdsContent.post {
                    if (!isFinishing) {
                        LogTracer.i { "${CashTicketAcquireActivity.NAME} --> requestPopupAdvertise -> openADLoader?.show()" }
                        if (openADLoader != null) {
                            openADLoader.show()
                        } else {
                            // without an interstitial loader, go straight to the ticket pieces
                            actionTicketPiecesLoad()
                        }
                    }
                }
            }

            override fun onFailure(isBlocked: Boolean) {
                actionAdvertisementInsufficient()
            }

        }).also {
            popupADCoordinator?.release()
            popupADCoordinator = it
        }.requestAD()
    }

    private fun showPopupAD() {
        // The flag is set even in ad-free mode, so the tap check posts nothing more in this round.
        isPopupExposed = true
        if (adFreeMode) return
        try {
            val layoutParams = binding.avtCpCtaaVwPopupAdsContentPosition.layoutParams
            // The spacer height decides where the popup sits; the extended height and the separate
            // close icon apply only when the ad reported isExcludeNetwork.
            if (allowExcludeNetwork) {
                layoutParams.height = popupExtendPosition.toPX.toInt()
            } else {
                layoutParams.height = popupBasePosition.toPX.toInt()
            }
            binding.avtCpCtaaVwPopupAdsContentPosition.layoutParams = layoutParams
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> showPopupAD -> Exception -> ${e.message}" }
        }
        binding.avtCpCtaaIvPopupAdsClosePosition.toVisible(allowExcludeNetwork)
        binding.avtCpCtaaLyPopupAdsContainer.toVisible(true)
    }

    private fun requestCashTicketing() {
        // On success the ticket is marked acquired before the completion animation starts, and
        // both ticket stores are resynchronised. On failure, the error dialog's callback finishes
        // the activity.
        ApiInventory.postTicket("YOUR_MEDIA_ID", 1, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                isTicketAcquired = true
                actionTicketCollectComplete()
                AppDataStore.Ticket.synchronization()
                AppDataStore.TicketCondition.synchronizationUpdate()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                failure.showDialog(this@CashTicketAcquireActivity) { finish() }
            }
        })
    }

    //endregion

}
