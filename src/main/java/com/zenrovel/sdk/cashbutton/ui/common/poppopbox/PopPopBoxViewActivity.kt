/*
 * Runs a tap-to-open reward box screen: each tap on the box raises the animator's wave level, one
 * level shows a popup ad, and the top level posts a use request whose reward text is then shown.
 * BoxViewHelper checks ad settings, loads the interstitial and exit ads, and calls back into this
 * activity with a popup ad view or a signal to advance the box. The shared boxStep value moves
 * from BOX_NON_INITIALIZED to BOX_READY, then to BOX_WELCOME or BOX, then to BOX_OPEN_COMPLETE,
 * and setPopPopBoxView redraws the screen from it. A broadcast receiver finishes the screen when a
 * close or landing action is broadcast.
 */
package com.zenrovel.sdk.cashbutton.ui.common.poppopbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPoppopBoxAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.boxAnimator.BoxAnimator

/**
 * The welcome or regular mode comes from AppDataStore.PopPopBox.isFirst, read after a
 * synchronization of that store completes.
 */
internal class PopPopBoxViewActivity : AppBaseActivity<AvtcbLyPoppopBoxAcquireActivityBinding>() {
    companion object {
        const val CODE = "00000"
        /**
         * Used as the prefix of every log message written here.
         */
        const val NAME = "PopPopBoxViewActivity"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task, clearing activities
         * above it rather than stacking a second box screen. The launch uses
         * ActivityTransitionType.NONE, and close is passed unchanged to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            activity.start(
                intent = Intent(activity, PopPopBoxViewActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value,
                close
            )
        }
    }

    /**
     * Both helpers are created in onCreate, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popPopBoxAnimator: BoxAnimator
    lateinit var popPopBoxViewHelper: BoxViewHelper

    /**
     * Set from the popup ad callback. showPopupAD reads it to pick the ad's vertical position and
     * to decide whether the close-position view is shown.
     */
    private var allowExcludeNetwork: Boolean = false

    /**
     * Assigned only inside the synchronization callback in onCreate. The helper's second callback
     * copies it into boxStep, so that callback must not fire before the assignment or it throws.
     */
    lateinit var boxType: BoxStatusType
    /**
     * Drives the whole screen: setPopPopBoxView reads it to choose visible views and texts, and
     * the close paths check it to decide between the exit ad and a plain finish.
     */
    var boxStep: BoxStatusType = BoxStatusType.BOX_NON_INITIALIZED
    /**
     * Gates the popup ad close button. showPopupAD clears it and a delayed post sets it again
     * after the configured close delay.
     */
    var isPopupCloseCondition: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The animator owns the box image and welcome message views, and runs the wave level and
        // drawable changes and the text animations.
        popPopBoxAnimator = BoxAnimator(
            context = this@PopPopBoxViewActivity,
            boxViewType = BoxViewType.POP_POP_BOX,
            binding.avtCpPbaaIvPoppopBox,
            binding.avtCpPbaaIvWelecomMessage
        )
        // The pair gives the open and close ad queue types. The first lambda receives a loaded
        // popup ad view, and the second advances the box out of BOX_READY.
        popPopBoxViewHelper = BoxViewHelper(
            activity = this@PopPopBoxViewActivity,
            boxViewType = BoxViewType.POP_POP_BOX,
            ADQueueFactory.ADQueueType.POP_POP_BOX_OPEN to ADQueueFactory.ADQueueType.POP_POP_BOX_CLOSE,
            PopupADCoordinator.PlacementType.POP_POP_BOX,
            popPopBoxAnimator,
            loadingDialog = loadingDialog,
            { adView, isExcludeNetwork ->
                this@PopPopBoxViewActivity.requestPopupADSuccessResult(
                    adView,
                    isExcludeNetwork
                )
            },
            {
                // Moving boxStep to BOX_WELCOME or BOX makes setPopPopBoxView show the open texts
                // and attach the touch listeners, so the box cannot be tapped before this
                // callback.
                this@PopPopBoxViewActivity.boxStep = this@PopPopBoxViewActivity.boxType
                this@PopPopBoxViewActivity.setPopPopBoxView()
            }
        )

        // This early return skips the ad checks, the box setup and the receiver registration
        // below.
        if (this@PopPopBoxViewActivity.isAlwaysFinishActivitiesEnabled()) {
            this@PopPopBoxViewActivity.popPopBoxViewHelper.actionAlwaysActivityFinished()
            return
        }

        // Box setup runs only inside the block that the helper's ad network and settings check
        // invokes.
        this@PopPopBoxViewActivity.popPopBoxViewHelper.checkADNetworkAndADSettings {
            // The wave level starts at BoxAnimator.MaxAnimationLevel, and the drawable shows the
            // closed box.
            this@PopPopBoxViewActivity.popPopBoxAnimator.setBoxWaveLevel(BoxAnimator.MaxAnimationLevel)
            this@PopPopBoxViewActivity.popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_poppopbox)

            // The close is ignored while the popup ad is visible. After the reward it exits
            // through the helper's exit ad, and before that it simply finishes.
            binding.avtCpPbaaIvPageClose.setOnClickWithDebounce {
                if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                    if (this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                        this@PopPopBoxViewActivity.popPopBoxViewHelper.exitActivityAD()
                    } else {
                        this@PopPopBoxViewActivity.finish()
                    }
                }
            }

            //  settings
            AppDataStore.PopPopBox.synchronization {
                // A first-time user gets BOX_WELCOME, and any later visit gets BOX. Both open the
                // box the same way and differ only in the welcome message view.
                this@PopPopBoxViewActivity.boxType =
                    if (AppDataStore.PopPopBox.isFirst)
                        BoxStatusType.BOX_WELCOME
                    else
                        BoxStatusType.BOX
                // Runs only after boxType is set, because the helper's later callback depends on
                // it.
                this@PopPopBoxViewActivity.initializeBoxView()
            }
        }

        // The receiver is unregistered in onDestroy.
        registerReceiver(
            closeActionReceiver,
            IntentFilter().apply {
                addAction(LandingHelper.Broadcaster.CLOSE_BOX)
                addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_ATTENDANCE_BOX)
                addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_CASH_BOX)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each release step is inside one try, so an exception in an earlier step skips the steps
        // after it and is only logged.
        try {
            binding.avtCpPbaaLinearBannerView.release()

            this@PopPopBoxViewActivity.popPopBoxAnimator.clear()
            this@PopPopBoxViewActivity.popPopBoxViewHelper.onDestroy()
            this@PopPopBoxViewActivity.unregisterReceiver(this@PopPopBoxViewActivity.closeActionReceiver)
        } catch (exception: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> Exception { ${exception.message} }" }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded to the banner view and the helper so they can follow the
        // activity lifecycle.
        binding.avtCpPbaaLinearBannerView.onPause()
        this@PopPopBoxViewActivity.popPopBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpPbaaLinearBannerView.onResume()
        // Any popup ad left open is hidden on every resume, including the return from an ad or
        // landing screen.
        binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
        this@PopPopBoxViewActivity.popPopBoxViewHelper.onResume()
    }

    /**
     * Back presses are swallowed, so the screen can only be left through its close buttons, an
     * error dialog or the broadcast receiver.
     */
    override fun onBackPressed() {
        // 액티비티 종료 불가능
    }


    /**
     * Shows the ready state with its progress view and requests the interstitial. The helper later
     * fires the callback that moves boxStep to boxType.
     */
    fun initializeBoxView() {
        binding.avtCpPbaaIvWelecomMessage.toVisible(AppDataStore.PopPopBox.isFirst)
        this@PopPopBoxViewActivity.boxStep = BoxStatusType.BOX_READY
        this@PopPopBoxViewActivity.setPopPopBoxView()
        // interstitial
        this@PopPopBoxViewActivity.popPopBoxViewHelper.requestInterstitial()
    }

    /**
     * Called when the wave level reaches MaxAnimationLevel. On success the reward is shown; on
     * failure an error dialog is shown and closing it leaves the screen.
     */
    private fun requestPopPopBoxUse() {
        ApiPopPopBox.postPopPopBoxUse(
            object : IEnvelopeCallback<ResPopPopBoxUse> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // Resyncs the box store so its local state matches the server after a failed
                    // use.
                    AppDataStore.PopPopBox.synchronization()
                    failure.showDialog(this@PopPopBoxViewActivity) {
                        if (this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            this@PopPopBoxViewActivity.popPopBoxViewHelper.exitActivityAD()
                        } else {
                            this@PopPopBoxViewActivity.finish()
                        }
                    }
                }

                override fun onSuccess(success: ResPopPopBoxUse) {
                    // Setting BOX_OPEN_COMPLETE first stops further taps from raising the wave
                    // level and routes later closes through the exit ad.
                    this@PopPopBoxViewActivity.boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                    this@PopPopBoxViewActivity.setPopPopBoxView(success.rewardText)
                    // The cash store syncs only after the box store has finished syncing, and its
                    // results are ignored.
                    AppDataStore.PopPopBox.synchronization {
                        AppDataStore.Cash.synchronization { _, _ -> }
                    }
                }
            }
        )
    }

    /**
     * Stores the network flag and keeps the container hidden until showPopupAD. The add is posted
     * so it runs after removeAllViews, leaving one ad view in the content.
     */
    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        this@PopPopBoxViewActivity.allowExcludeNetwork = isExcludeNetwork
        binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
        binding.avtCpPbaaLyPopupAdsContent.removeAllViews()
        binding.avtCpPbaaLyPopupAdsContent.post {
            binding.avtCpPbaaLyPopupAdsContent.addView(adView)
        }
    }

    /**
     * Called every time the view enters BOX_WELCOME or BOX, and each call replaces the previous
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // The empty click listener makes the view clickable. Because the touch listener returns
        // false, the view's own touch handling then accepts ACTION_DOWN, and ACTION_UP is still
        // delivered.
        binding.avtCpPbaaIvPoppopBox.setOnClickListener {
            // do nothing
        }
        binding.avtCpPbaaIvPoppopBox.setOnTouchListener { _, event ->
            if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i { "$NAME -> setBoxEventListener -> ACTION_DOWN" }
                        this@PopPopBoxViewActivity.popPopBoxAnimator.animationBoxTouchDown()
                    }

                    MotionEvent.ACTION_UP -> {
                        LogTracer.i { "$NAME -> setBoxEventListener -> ACTION_UP" }
                        this@PopPopBoxViewActivity.popPopBoxAnimator.animationBoxTouchUp()

                        // After the reward no tap changes the level. Otherwise waveUp runs first
                        // and the new level is checked. A level of exactly 8000 shows the popup
                        // ad, exactly MaxAnimationLevel posts the use request, and any other level
                        // only animates.
                        if (this@PopPopBoxViewActivity.boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            this@PopPopBoxViewActivity.popPopBoxAnimator.waveUp()
                            when (this@PopPopBoxViewActivity.popPopBoxAnimator.getBoxWaveLevel()) {
                                8000 -> {
                                    this@PopPopBoxViewActivity.showPopupAD()
                                }

                                BoxAnimator.MaxAnimationLevel -> {
                                    this@PopPopBoxViewActivity.requestPopPopBoxUse()
                                }
                            }
                        }
                    }
                }
            }
            // Returning false passes the event on to the view's own handling.
            false
        }
        // This close button is visible only in BOX_OPEN_COMPLETE, but it still checks the step and
        // does nothing while the popup ad is open.
        binding.avtCpPbaaBtClose.setOnClickListener {
            if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                if (this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                    this@PopPopBoxViewActivity.popPopBoxViewHelper.exitActivityAD()
                } else {
                    this@PopPopBoxViewActivity.finish()
                }
            }
        }
        binding.avtCpPbaaIvPopupAdsClose.setOnClickListener {
            LogTracer.i { "$NAME -> isPopupCloseCondition -> ${this@PopPopBoxViewActivity.isPopupCloseCondition}" }
            // Before the close delay has passed, taps on the ad close button are logged and
            // ignored.
            if (this@PopPopBoxViewActivity.isPopupCloseCondition) {
                binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setPopPopBoxView(rewardText: String = "") {
        binding.avtCpPbaaIvWelecomMessage.toVisible(this@PopPopBoxViewActivity.boxType == BoxStatusType.BOX_WELCOME)
        binding.avtCpPbaaLyPoppopBoxTipsDescript2.toVisible(this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_READY)
        // controls
        // -- close button
        binding.avtCpPbaaBtClose.toVisible(this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        // -- progress box start readdy
        binding.avtCpPbaaProgressPoppopBoxReady.toVisible(this@PopPopBoxViewActivity.boxStep == BoxStatusType.BOX_READY)

        // BOX_NON_INITIALIZED and any other step change only the visibility set above.
        when (this@PopPopBoxViewActivity.boxStep) {
            BoxStatusType.BOX_READY -> {
                // Title
                binding.avtCpPbaaTvPoppopBoxTipsTitle.text =
                    this@PopPopBoxViewActivity.getString(
                        if (AppDataStore.PopPopBox.isFirst)
                            R.string.zenrovel_string_poppop_box_welcome_ready_title
                        else
                            R.string.zenrovel_string_poppop_box_ready_title
                    )
                // Description
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text =
                    this@PopPopBoxViewActivity.getString(
                        if (AppDataStore.PopPopBox.isFirst)
                            R.string.zenrovel_string_poppop_box_welcome_ready_description
                        else
                            R.string.zenrovel_string_poppop_box_ready_description

                    ).inAppPointName.toHtml
                // The second description is visible only in BOX_READY, as the visibility line
                // above sets.
                binding.avtCpPbaaTvPoppopBoxTipsDescript2.text =
                    this@PopPopBoxViewActivity.getString(
                        if (AppDataStore.PopPopBox.isFirst)
                            R.string.zenrovel_string_poppop_box_welcome_ready_description2
                        else
                            R.string.zenrovel_string_poppop_box_ready_description2
                    )
            }

            // The title animates to the open text, and the tap listeners are attached only in
            // these two steps.
            BoxStatusType.BOX_WELCOME, BoxStatusType.BOX -> {
                // Title
                this@PopPopBoxViewActivity.popPopBoxAnimator.textChangeAnimation(
                    binding.avtCpPbaaTvPoppopBoxTipsTitle,
                    text = this@PopPopBoxViewActivity.getString(R.string.zenrovel_string_poppop_box_open_title)
                )
                // Description
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text = this@PopPopBoxViewActivity.getString(R.string.zenrovel_string_poppop_box_open_description).toHtml
                this@PopPopBoxViewActivity.setBoxEventListener()
            }

            // Shows the reward toast, switches to the open box drawable and puts the reward into
            // the title. The length of the reward text is also passed to the text animation.
            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i { "$NAME --> setPopPopBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" }
                this@PopPopBoxViewActivity.popPopBoxViewHelper.showToast(rewardText)
                this@PopPopBoxViewActivity.popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_pop_box_open)
                // Title
                this@PopPopBoxViewActivity.popPopBoxAnimator.textChangeAnimation(
                    binding.avtCpPbaaTvPoppopBoxTipsTitle,
                    text = String.format(
                        this@PopPopBoxViewActivity.getString(R.string.zenrovel_string_poppop_box_open_completed_title),
                        rewardText.inAppPointName
                    ),
                    rewardText.inAppPointName.length
                )
                // Description
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text = this@PopPopBoxViewActivity.getString(R.string.zenrovel_string_poppop_box_open_completed_description)
            }

            else -> {}
        }
    }


    /**
     * The container's bottom margin is the box size dimension times position. For example, a 300
     * px dimension and a position of 0.5 give 150 px. The position comes from the exclude-network
     * setting when allowExcludeNetwork is true, and from the box popup ad setting otherwise.
     */
    private fun showPopupAD() {
        val height = this@PopPopBoxViewActivity.resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val position = if (this@PopPopBoxViewActivity.allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.PopPopBox.popAD.position
        }
        val adCloseDelay = AppConstants.Setting.PopPopBox.popAD.closeDelay
        LogTracer.i { "$NAME -> showPopupAD -> { height: $height, position: $position, delay: $adCloseDelay }" }
        // Nothing is shown unless an ad view has already been added by
        // requestPopupADSuccessResult.
        if (binding.avtCpPbaaLyPopupAdsContent.childCount > 0) {
            try {
                val params = binding.avtCpPbaaLyPopupAdsContainer.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = (height * position).toInt()
                this@PopPopBoxViewActivity.isPopupCloseCondition = false
                // The close button starts working adCloseDelay milliseconds after the ad is shown.
                Handler(Looper.getMainLooper()).postDelayed({
                    this.isPopupCloseCondition = true
                }, adCloseDelay.toLong())
            } catch (exception: Exception) {
                LogTracer.e { "$NAME -> showPopupAD -> Exception -> ${exception.message} " }
            }
            // The container is still shown if the margin update fails, and in that case it keeps
            // its previous margin.
            binding.avtCpPbaaIvPopupAdsClosePosition.toVisible(this@PopPopBoxViewActivity.allowExcludeNetwork)
            binding.avtCpPbaaLyPopupAdsContainer.toVisible(true)
        }
    }

    /**
     * Each registered action finishes the screen, whether it is a close request or another box
     * being launched from a landing.
     */
    private val closeActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == LandingHelper.Broadcaster.CLOSE_BOX
                || intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_ATTENDANCE_BOX
                || intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_CASH_BOX
            ) {
                LogTracer.i { "$NAME -> closeActionReceiver(${intent.action})::finish()" }
                // finish is posted to the main looper, so it runs on the main thread after
                // onReceive returns.
                Handler(this@PopPopBoxViewActivity.mainLooper).post {
                    this@PopPopBoxViewActivity.finish()
                }
            }
        }
    }
}
