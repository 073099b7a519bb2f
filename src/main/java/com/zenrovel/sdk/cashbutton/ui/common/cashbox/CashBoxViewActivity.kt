/*
 * A full-screen cash box that the user taps repeatedly until it opens and shows a reward. onCreate
 * builds a BoxAnimator and a BoxViewHelper, lets the helper check ad networks and settings, then
 * syncs CashBox data, picks boxType and enters the READY step through initializeBoxView. When the
 * helper calls its second callback, boxStep takes boxType's value and setCashBoxView attaches the
 * tap listeners. Each tap raises the animator's wave level; one level shows a popup ad and the
 * maximum level posts the box-use request. The boxStep field decides how the close button, the tap
 * handler and the failure dialog leave the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.common.cashbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.common.BoxViewHelper
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashBoxAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.boxAnimator.BoxAnimator

/**
 * Drives the cash box through the steps BOX_NON_INITIALIZED, BOX_READY, BOX_WELCOME or BOX, and
 * BOX_OPEN_COMPLETE, all tracked in boxStep.
 */
internal class CashBoxViewActivity : AppBaseActivity<AvtcbLyCashBoxAcquireActivityBinding>() {

    companion object {
        const val NAME = "CashBoxViewActivity"
        const val CODE = "00000"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings forward an instance already in the task and clears the
         * activities above it, instead of stacking a second one; the transition type and close
         * flag go to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, CashBoxViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(
                intent = intent,
                ActivityTransitionType.NONE.value,
                close
            )
        }
    }

    /**
     * Set by requestPopupADSuccessResult and read by showPopupAD to choose the popup's vertical
     * position and whether to show the close-position view.
     */
    private var allowExcludeNetwork = false
    /**
     * Assigned only inside the CashBox synchronization callback, so setCashBoxView and the
     * helper's second callback must not run before that point or they throw
     * UninitializedPropertyAccessException.
     */
    internal lateinit var boxType: BoxStatusType
    private lateinit var cashBoxAnimator: BoxAnimator
    internal lateinit var cashBoxViewHelper: BoxViewHelper
    /**
     * False while a popup ad has just been shown and true once closeDelay has passed; the popup
     * close button does nothing until it is true.
     */
    internal var isPopupCloseCondition: Boolean = false
    internal var boxStep: BoxStatusType = BoxStatusType.BOX_NON_INITIALIZED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cashBoxAnimator = BoxAnimator(
            this,
            BoxViewType.CASH_BOX,
            binding.avtCpCbaaIvCashBox,
            binding.avtCpCbaaIvWelecomMessage,
        )
        // The helper gets the open and close ad queue types, the CASH_BOX placement, the animator,
        // a callback that receives a loaded popup ad view, and a callback that moves the box out
        // of READY.
        cashBoxViewHelper = BoxViewHelper(
            activity = this,
            boxViewType = BoxViewType.CASH_BOX,
            Pair(
                first = ADQueueFactory.ADQueueType.CASH_BOX_OPEN,
                second = ADQueueFactory.ADQueueType.CASH_BOX_CLOSE
            ),
            PopupADCoordinator.PlacementType.CASH_BOX,
            cashBoxAnimator,
            loadingDialog = loadingDialog,
            { adView, allowRandomNetwork ->
                requestPopupADSuccessResult(adView, allowRandomNetwork)
            },
            {
                // Copying boxType (BOX_WELCOME or BOX) into boxStep makes setCashBoxView take its
                // tappable branch, which attaches the touch listeners.
                boxStep = boxType
                setCashBoxView()
            }
        )

        // When the always-finish setting is on, the helper handles the exit and onCreate returns
        // before the receiver is registered; onDestroy's try block then absorbs the failed
        // unregister.
        if (isAlwaysFinishActivitiesEnabled()) {
            cashBoxViewHelper.actionAlwaysActivityFinished()
            return
        }
        cashBoxViewHelper.checkADNetworkAndADSettings(
            {
                cashBoxAnimator.setBoxWaveLevel(BoxAnimator.MaxAnimationLevel)
                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_cashbox)

                // Taps are ignored while the popup ad container is visible; after the box has
                // opened, leaving goes through the helper's exit ad instead of a plain finish.
                binding.avtCpCbaaIvPageClose.setOnClickWithDebounce {
                    if (binding.avtCpCbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            cashBoxViewHelper.exitActivityAD()
                        } else {
                            finish()
                        }
                    }
                }

                // isFirst is read only after the CashBox sync completes, so the welcome or regular
                // type reflects fresh data.
                AppDataStore.CashBox.synchronization {
                    boxType = if (AppDataStore.CashBox.isFirst) BoxStatusType.BOX_WELCOME else BoxStatusType.BOX
                    initializeBoxView()
                }
            }
        )
        // Registered last; the receiver is declared as a property, so it already exists when
        // onCreate runs.
        val intentFilter = IntentFilter()
        intentFilter.addAction(LandingHelper.Broadcaster.CLOSE_BOX)
        intentFilter.addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_ATTENDANCE_BOX)
        intentFilter.addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX)
        registerReceiver(closeActionReceiver, intentFilter)
    }

    private val closeActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // finish is posted to the main looper, so it runs after onReceive returns instead of
            // inside it.
            if (intent?.action == LandingHelper.Broadcaster.CLOSE_BOX
                || intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_ATTENDANCE_BOX
                || intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX
            ) {
                LogTracer.i { "${NAME} -> closeActionReceiver(${intent?.action})::finish()" }
                Handler(mainLooper).post {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception in one of these teardown calls skips the calls after it, including the
        // unregister.
        try {
            binding.avtCpCbaaLinearBannerView.release()
            cashBoxAnimator.clear()
            cashBoxViewHelper.onDestroy()
            unregisterReceiver(closeActionReceiver)
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpCbaaLinearBannerView.onPause()
        cashBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpCbaaLinearBannerView.onResume()
        // Hides the popup ad container on every resume, so a popup left open does not reappear
        // when the user comes back.
        binding.avtCpCbaaLyPopupAdsContainer.toVisible(false)
        cashBoxViewHelper.onResume()
    }

    /**
     * READY shows the progress indicator and ready tips while the interstitial is requested; the
     * helper's second callback later advances the step.
     */
    internal fun initializeBoxView() {
        binding.avtCpCbaaIvWelecomMessage.toVisible(AppDataStore.CashBox.isFirst)
        boxStep = BoxStatusType.BOX_READY
        setCashBoxView()
        cashBoxViewHelper.requestInterstitial()
    }

    /**
     * super is not called, so the back key does nothing; the screen closes through the close
     * button, the open-app button, the failure dialog or a broadcast.
     */
    override fun onBackPressed() {
        // Back press is ignored
    }

    /**
     * On failure, CashBox data is resynced and a dialog is shown whose action leaves the screen by
     * the same boxStep rule as the close button. On success, the box is marked open and the reward
     * is shown, then CashBox and Cash are synced one after the other with the Cash result ignored.
     */
    private fun requestCashBoxUse() {
        ApiCashBox.postCashBoxUse(object : IEnvelopeCallback<ResCashBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                AppDataStore.CashBox.synchronization()
                failure.showDialog(this@CashBoxViewActivity) {
                    if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                        cashBoxViewHelper.exitActivityAD()
                    } else {
                        finish()
                    }
                }
            }

            override fun onSuccess(success: ResCashBoxUse) {
                boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                setCashBoxView(success.rewardText)
                AppDataStore.CashBox.synchronization {
                    AppDataStore.Cash.synchronization { _, _ ->

                    }
                }
            }
        })
    }

    /**
     * 팝업의 광고 컨텐츠를 결정한다.
     */
    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        // Stores the exclude-network flag, hides the container and clears old content; the new ad
        // view is added in a later main-thread pass through post.
        allowExcludeNetwork = isExcludeNetwork
        binding.avtCpCbaaLyPopupAdsContainer.toVisible(false)
        binding.avtCpCbaaLyPopupAdsContent.removeAllViews()
        for (i in 0 until binding.avtCpCbaaLyPopupAdsContent.childCount) {
            val contentView = binding.avtCpCbaaLyPopupAdsContent.getChildAt(i)
            contentView?.let {
                binding.avtCpCbaaLyPopupAdsContent.removeView(contentView)
            }
        }
        binding.avtCpCbaaLyPopupAdsContent.post {
            binding.avtCpCbaaLyPopupAdsContent.addView(adView)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // An empty click listener marks the box view clickable; the touch listener below does the
        // actual handling.
        binding.avtCpCbaaIvCashBox.setOnClickListener { }
        // Returns true for every event, so the box consumes all touches, including those ignored
        // while the popup is visible.
        binding.avtCpCbaaIvCashBox.setOnTouchListener { _, motionEvent ->
            if (binding.avtCpCbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i { "${NAME} -> setBoxEventListener -> ACTION_DOWN" }
                        cashBoxAnimator.animationBoxTouchDown()
                    }

                    MotionEvent.ACTION_UP -> {
                        LogTracer.i { "${NAME} -> setBoxEventListener -> ACTION_UP" }
                        cashBoxAnimator.animationBoxTouchUp()
                        // Once the box is open, taps only animate. Before that, each ACTION_UP
                        // raises the wave level and checks it: the maximum level posts the box-use
                        // request, exactly 8000 shows the popup ad, and any other level only
                        // animates.
                        if (boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            cashBoxAnimator.waveUp()
                            when (cashBoxAnimator.getBoxWaveLevel()) {
                                BoxAnimator.MaxAnimationLevel -> {
                                    requestCashBoxUse()
                                }
                                8000 -> {
                                    showPopupAD()
                                }
                            }
                        }
                    }
                }
            }
            true
        }

        // Relaunches this package's launcher activity in a new task and then finishes; a missing
        // launch intent or a failed start still ends with finish.
        binding.avtCpCbaaBtOpenApp.setOnClickListener {
            try {
                packageManager.getLaunchIntentForPackage(packageName)?.apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
            } catch (e: Exception) {
            }
            finish()
        }

        // Closing the popup works only after showPopupAD's delay has set isPopupCloseCondition.
        binding.avtCpCbaaIvPopupAdsClose.setOnClickListener {
            LogTracer.i { "${NAME} -> isPopupCloseCondition -> $isPopupCloseCondition" }
            if (isPopupCloseCondition) {
                binding.avtCpCbaaLyPopupAdsContainer.toVisible(false)
            }
        }
    }

    /**
     * rewardText is used only in the BOX_OPEN_COMPLETE branch; the other steps call this with the
     * empty default.
     */
    private fun setCashBoxView(rewardText: String = "") {
        // Each visibility depends on either boxType or boxStep, so every call resets all four
        // views to the current step.
        binding.avtCpCbaaIvWelecomMessage.toVisible(boxType == BoxStatusType.BOX_WELCOME)
        binding.avtCpCbaaLyCashBoxTipsDescript2.toVisible(boxStep == BoxStatusType.BOX_READY)
        binding.avtCpCbaaBtOpenApp.toVisible(boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        binding.avtCpCbaaProgressCashBoxReady.toVisible(boxStep == BoxStatusType.BOX_READY)

        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                // isFirst chooses between welcome and regular strings for the title, the
                // description and the second description.
                binding.avtCpCbaaTvCashBoxTipsTitle.text = getString(
                    if (AppDataStore.CashBox.isFirst) {
                        R.string.zenrovel_string_cash_box_welcome_ready_title
                    } else {
                        R.string.zenrovel_string_cash_box_ready_title
                    }
                )
                // The regular description has three parts, with inAppPointName applied to the
                // first and last; the joined text is then parsed as HTML.
                val readyDescriptionBuilder = StringBuilder()
                if (AppDataStore.CashBox.isFirst) {
                    readyDescriptionBuilder.append(getString(R.string.zenrovel_string_cash_box_welcome_ready_description_start).inAppPointName)
                    readyDescriptionBuilder.append(getString(R.string.zenrovel_string_cash_box_welcome_ready_description_end))
                } else {
                    readyDescriptionBuilder.append(getString(R.string.zenrovel_string_cash_box_ready_description_start).inAppPointName)
                    readyDescriptionBuilder.append(getString(R.string.zenrovel_string_cash_box_ready_description_middle))
                    readyDescriptionBuilder.append(getString(R.string.zenrovel_string_cash_box_ready_description_end).inAppPointName)
                }
                binding.avtCpCbaaTvCashBoxTipsDescript.text = readyDescriptionBuilder.toString().toHtml
                binding.avtCpCbaaTvCashBoxTipsDescript2.text = getString(
                    if (AppDataStore.CashBox.isFirst) {
                        R.string.zenrovel_string_cash_box_welcome_ready_description2
                    } else {
                        R.string.zenrovel_string_cash_box_ready_description2
                    }
                )
            }

            // Setting the listeners again on each entry replaces the earlier ones rather than
            // adding more, because each view holds a single touch listener and a single click
            // listener.
            BoxStatusType.BOX_WELCOME, BoxStatusType.BOX -> {
                cashBoxAnimator.textChangeAnimation(
                    binding.avtCpCbaaTvCashBoxTipsTitle,
                    getString(R.string.zenrovel_string_cash_box_open_title)
                )
                binding.avtCpCbaaTvCashBoxTipsDescript.text = getString(R.string.zenrovel_string_cash_box_open_description).toHtml
                setBoxEventListener()
            }

            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i { "${NAME} --> setCashBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" }
                // The title is formatted with the reward's inAppPointName, and the length of that
                // same text is passed to the animation.
                cashBoxViewHelper.showToast(rewardText)
                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_cash_box_open)
                cashBoxAnimator.textChangeAnimation(
                    binding.avtCpCbaaTvCashBoxTipsTitle,
                    text = String.format(
                        getString(R.string.zenrovel_string_cash_box_open_completed_title),
                        rewardText.inAppPointName
                    ),
                    rewardText.inAppPointName.length
                )
                binding.avtCpCbaaTvCashBoxTipsDescript.text = getString(R.string.zenrovel_string_cash_box_open_completed_description)
            }

            else -> {}
        }
    }

    private fun showPopupAD() {
        // The bottom margin is the box-size dimension times position, truncated to an int; for
        // example 300px and position 2 give a 600px margin.
        val scale = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val position = if (allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.CashBox.popAD.position
        }
        val delay = AppConstants.Setting.CashBox.popAD.closeDelay
        LogTracer.i {
            "${NAME} -> showPopupAd -> $scale $position $delay"
        }

        // Nothing is shown unless requestPopupADSuccessResult's posted addView has already put an
        // ad into the content view.
        if (binding.avtCpCbaaLyPopupAdsContent.childCount > 0) {
            try {
                (binding.avtCpCbaaLyPopupAdsContainer.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    (scale * position).toInt()

                // The flag is cleared first and set back to true after closeDelay milliseconds, so
                // each showing restarts the wait before the popup can be closed.
                isPopupCloseCondition = false
                binding.avtCpCbaaLyPopupAdsContainer.postDelayed({
                    isPopupCloseCondition = true
                }, delay.toLong())
            } catch (e: Exception) {
                LogTracer.e { "${NAME} -> showPopupAD -> Exception -> ${e.message}" }
            }
            binding.avtCpCbaaLyPopupAdsContainer.toVisible(true)
            // The close-position view is shown only when the popup came from the exclude-network
            // path.
            binding.avtCpCbaaIvPopupAdsClosePosition.toVisible(allowExcludeNetwork)
        }
    }
}
