/*
 * Shows a daily attendance box that the user taps until it opens and grants a reward, with
 * interstitial and popup ads along the way. onCreate wires a BoxAnimator and a BoxViewHelper,
 * syncs attendance data, then moves boxStep to BOX_READY and asks the helper for an interstitial.
 * The helper's second callback copies boxType into boxStep, which turns on the tappable BOX state.
 * Taps raise the wave level, which either shows a popup ad or posts the attendance use request;
 * success moves boxStep to BOX_OPEN_COMPLETE. While the popup ad container is visible, box touches
 * and both close buttons do nothing.
 */
package com.zenrovel.sdk.cashbutton.ui.common.attendancebox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.view.MotionEvent
import android.view.View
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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAttendanceBox
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAttendanceBoxAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.boxAnimator.BoxAnimator

class AttendanceBoxViewActivity : AppBaseActivity<AvtcbLyAttendanceBoxAcquireActivityBinding>() {

    companion object {
        const val NAME = "AttendanceBoxViewActivity"
        const val CODE = "00000"

        /**
         * CLEAR_TOP makes an existing instance in the task come to the front, and the activities
         * above it are closed. close is passed through to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            Intent(activity, AttendanceBoxViewActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(it, ActivityTransitionType.NONE.value, close)
            }
        }
    }

    private lateinit var attendanceBoxAnimator: BoxAnimator
    internal lateinit var attendanceBoxViewHelper: BoxViewHelper
    private lateinit var boxType: BoxStatusType
    /**
     * Becomes true only after the popup ad's close delay has elapsed. Until then the popup close
     * button ignores taps.
     */
    var isPopupCloseCondition = false
    /**
     * Set by each popup ad result. It picks the banner offset and whether the alternate close
     * button is shown.
     */
    private var allowExcludeNetwork: Boolean = false
    /**
     * Moves from BOX_NON_INITIALIZED to BOX_READY, then BOX, then BOX_OPEN_COMPLETE.
     * setAttendanceBoxView renders whichever step is current, and both close paths branch on it.
     */
    internal var boxStep: BoxStatusType = BoxStatusType.BOX_NON_INITIALIZED
    /**
     * All three registered actions lead to the same result: the activity finishes.
     */
    private val closeActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == LandingHelper.Broadcaster.CLOSE_BOX) {
                LogTracer.i { "${NAME} -> closeActionReceiver(${intent.action})::finish()" }
                // finish runs as a separate main-thread message rather than inside onReceive.
                Handler(mainLooper).post {
                    finish()
                }
            } else if (intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_CASH_BOX) {
                LogTracer.i { "${NAME} -> closeActionReceiver(${intent.action})::finish()" }
                Handler(mainLooper).post {
                    finish()
                }
            } else if (intent?.action == LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX) {
                LogTracer.i { "${NAME} -> closeActionReceiver(${intent.action})::finish()" }
                Handler(mainLooper).post {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attendanceBoxAnimator = BoxAnimator(
            context = this,
            BoxViewType.ATTENDANCE_BOX,
            binding.avtCpAbaaIvAttendanceBox
        )
        // The first lambda receives a loaded popup ad view and its network flag. The second
        // switches boxStep to BOX and re-renders so the box accepts taps.
        attendanceBoxViewHelper = BoxViewHelper(
            this,
            boxViewType = BoxViewType.ATTENDANCE_BOX,
            Pair(ADQueueFactory.ADQueueType.ATTENDANCE_BOX_OPEN, ADQueueFactory.ADQueueType.ATTENDANCE_BOX_CLOSE),
            popupADPlacementType = PopupADCoordinator.PlacementType.ATTENDANCE_BOX,
            attendanceBoxAnimator,
            loadingDialog = this.loadingDialog,
            { adView, allowExcludeNetwork ->
                this.requestPopupADSuccessResult(adView, allowExcludeNetwork)
            },
            {
                // boxType is only assigned in the sync callback at 126, so this reads BOX.
                this.boxStep = boxType
                this.setAttendanceBoxView()
            }
        )
        // In this mode the helper handles the exit, and the rest of setup, including receiver
        // registration, is skipped.
        if (isAlwaysFinishActivitiesEnabled()) {
            attendanceBoxViewHelper.actionAlwaysActivityFinished()
            return
        }
        // The wave level starts at the maximum. Each waveUp call later changes it, and the tap
        // handler compares the result against fixed levels.
        attendanceBoxAnimator.setBoxWaveLevel(BoxAnimator.MaxAnimationLevel)
        attendanceBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_attendance_box)
        binding.avtCpAbaaIvPageClose.setOnClickWithDebounce {
            // A close tap is ignored while a popup ad is showing. After the reward is granted it
            // exits through the helper's exit ad; otherwise it simply finishes.
            if (binding.avtCpAbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (boxStep) {
                    BoxStatusType.BOX_OPEN_COMPLETE -> {
                        attendanceBoxViewHelper.exitActivityAD()
                    }
                    else -> {
                        finish()
                    }
                }
            }
        }

        // The box view is only set up once attendance data has been synchronized.
        AppDataStore.AttendanceBox.synchronization {
            boxType = BoxStatusType.BOX
            this.initializeBoxView()
        }

        registerReceiver(closeActionReceiver,
            IntentFilter().apply {
                addAction(LandingHelper.Broadcaster.CLOSE_BOX)
                addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_CASH_BOX)
                addAction(LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown is wrapped so that any failing step is logged instead of crashing onDestroy.
        // Any steps after the one that failed are skipped.
        try {
            binding.avtCpAbaaLinearBannerView.release()
            attendanceBoxAnimator.clear()
            attendanceBoxViewHelper.onDestroy()
            unregisterReceiver(closeActionReceiver)
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpAbaaLinearBannerView.onPause()
        attendanceBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpAbaaLinearBannerView.onResume()

        // Returning to the foreground hides any leftover popup ad, which re-enables box taps and
        // the close buttons.
        binding.avtCpAbaaLyPopupAdsContainer.toVisible(false)
        attendanceBoxViewHelper.onResume()
    }

    /**
     * super is not called, so back is ignored. The user leaves only through the close buttons or
     * the broadcasts.
     */
    override fun onBackPressed() {
        /** no action */
    }

    private fun initializeBoxView() {
        boxStep = BoxStatusType.BOX_READY
        setAttendanceBoxView()
        // The interstitial result comes back through the helper's callbacks set in onCreate.
        attendanceBoxViewHelper.requestInterstitial()
    }

    private fun requestAttendanceBoxUse() {
        ApiAttendanceBox.postAttendanceBoxUse(object : IEnvelopeCallback<ResAttendanceBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Attendance data is re-synced without a callback, then the error dialog is shown.
                // Dismissing it closes the screen the same way the close buttons do.
                AppDataStore.AttendanceBox.synchronization()
                failure.showDialog(this@AttendanceBoxViewActivity) {
                    when (boxStep) {
                        BoxStatusType.BOX_OPEN_COMPLETE -> attendanceBoxViewHelper.exitActivityAD()
                        else -> finish()
                    }
                }
            }

            override fun onSuccess(success: ResAttendanceBoxUse) {
                //editTips
                PrefRepository.Tips.showAttendanceBoxDailyGuideTips = false

                // Must be set before rendering so that setAttendanceBoxView takes the completed
                // branch with the reward text.
                boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                setAttendanceBoxView(success.rewardText)
                // Cash sync starts only after attendance sync completes, and its result is
                // ignored.
                AppDataStore.AttendanceBox.synchronization {
                    AppDataStore.Cash.synchronization { _, _ ->
                    }
                }
            }
        })
    }

    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        allowExcludeNetwork = isExcludeNetwork

        // The container stays hidden after a new ad arrives. showPopupAD makes it visible later,
        // when the wave level reaches the popup level.
        binding.avtCpAbaaLyPopupAdsContainer.toVisible(false)
        binding.avtCpAbaaLyPopupAdsContent.removeAllViews()

        val childCount = binding.avtCpAbaaLyPopupAdsContent.childCount
        for (i in 0 until childCount) {
            val childView = binding.avtCpAbaaLyPopupAdsContent.getChildAt(i)
            childView?.let {
                binding.avtCpAbaaLyPopupAdsContent.removeView(it)
            }
        }
        // The new ad view is added on a later message-loop turn, after the old content has been
        // cleared.
        binding.avtCpAbaaLyPopupAdsContent.post {
            binding.avtCpAbaaLyPopupAdsContent.addView(adView)
        }
    }

    /**
     * rewardText is only used by the BOX_OPEN_COMPLETE branch; other steps call this without it.
     */
    private fun setAttendanceBoxView(rewardText: String = "") {
        // 출석상자 이미지 핸드폰 아이콘 Visible
        binding.avtCpAbaaLyAttendanceBoxTipsDescript2.toVisible(boxStep == BoxStatusType.BOX_READY)
        // 출석상자 닫기버튼 Visible
        binding.avtCpAbaaBtClose.toVisible(boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        //프로그래스
        binding.avtCpAbaaProgressAttendanceBoxReady.toVisible(boxStep == BoxStatusType.BOX_READY)

        // BOX_NON_INITIALIZED falls through to else and changes only the three visibilities above.
        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                binding.avtCpAbaaTvAttendanceBoxTipsDescript.text = (getString(R.string.zenrovel_string_attendance_box_ready_description)).inAppPointName.toHtml
            }

            BoxStatusType.BOX -> {
                // 타이틀 애니메이션 텍스트 지정
                attendanceBoxAnimator.textChangeAnimation(binding.avtCpAbaaTvAttendanceBoxTipsTitle, getString(R.string.zenrovel_string_attendance_box_open_title))
                binding.avtCpAbaaTvAttendanceBoxTipsDescript.text = getString(R.string.zenrovel_string_attendance_box_open_description).toHtml
                // Touch handling is attached only once the BOX state is reached, so the box cannot
                // be tapped while it is still in BOX_READY.
                setBoxEventListener()
            }

            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i { "${NAME} --> setAttendanceBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" }
                attendanceBoxViewHelper.showToast(rewardText)
                attendanceBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_attendance_box_open)
                // The third argument is the length of the reward text, passed alongside the title
                // into the animation.
                attendanceBoxAnimator.textChangeAnimation(
                    binding.avtCpAbaaTvAttendanceBoxTipsTitle,
                    String.format(getString(R.string.zenrovel_string_attendance_box_open_completed_title), (rewardText).inAppPointName),
                    (rewardText).inAppPointName.length
                )
                binding.avtCpAbaaTvAttendanceBoxTipsDescript.text = getString(R.string.zenrovel_string_attendance_box_open_completed_description)
            }

            else -> {}
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        //popUpAds 열려있을 발생하는 이벤트 차단를 위해 연결
        binding.avtCpAbaaIvAttendanceBox.setOnClickListener {}
        // Runs on every touch. ACTION_DOWN and ACTION_UP drive the press animation, and only
        // ACTION_UP advances the box.
        binding.avtCpAbaaIvAttendanceBox.setOnTouchListener { view, motionEvent ->
            if (binding.avtCpAbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i { "${NAME} -> setBoxEventListener -> ACTION_DOWN" }
                        attendanceBoxAnimator.animationBoxTouchDown()
                    }
                    MotionEvent.ACTION_UP -> {
                        LogTracer.i { "${NAME} -> setBoxEventListener -> ACTION_UP" }
                        attendanceBoxAnimator.animationBoxTouchUp()

                        // After opening, taps still animate the press but no longer change the
                        // wave level or trigger requests.
                        if (boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            attendanceBoxAnimator.waveUp()

                            // The level is read after waveUp. Reaching MaxAnimationLevel posts the
                            // attendance request, and reaching 8000 shows the popup ad. Any other
                            // level does nothing further.
                            when (attendanceBoxAnimator.getBoxWaveLevel()) {
                                BoxAnimator.MaxAnimationLevel -> requestAttendanceBoxUse()
                                8000 -> showPopupAD()
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own handling and the
            // empty click listener still run.
            false
        }

        // 출석상자 닫기버튼
        binding.avtCpAbaaBtClose.setOnClickListener {
            if (binding.avtCpAbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (boxStep) {
                    BoxStatusType.BOX_OPEN_COMPLETE -> {
                        attendanceBoxViewHelper.exitActivityAD()
                    }
                    else -> {
                        finish()
                    }
                }
            }
        }

        binding.avtCpAbaaIvPopupAdsClose.setOnClickListener {
            LogTracer.i { "${NAME} -> isPopupCloseCondition -> ${isPopupCloseCondition}" }
            // Taps before the close delay ends are ignored, so the ad cannot be dismissed
            // immediately.
            if (isPopupCloseCondition) {
                binding.avtCpAbaaLyPopupAdsContainer.toVisible(false)
            }
        }
    }

    private fun showPopupAD() {
        val boxHeight = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        // The network flag from the latest ad result selects which configured position multiplier
        // is used.
        val imageBannerPosition = if (allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.AttendanceBox.popAD.position
        }
        val imageBannerCloseDelay = AppConstants.Setting.AttendanceBox.popAD.closeDelay

        LogTracer.i { "${NAME} -> showPopupAD -> { height: $boxHeight, position: $imageBannerPosition, delay: $imageBannerCloseDelay }" }

        // Nothing is shown unless requestPopupADSuccessResult has already placed an ad view in the
        // content.
        if (binding.avtCpAbaaLyPopupAdsContent.childCount > 0) {
            // ads container bottom margin = box height * position (truncated)
            try {
                (binding.avtCpAbaaLyPopupAdsContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                    // The offset is the box height times the position multiplier, truncated by
                    // toInt. For example, a 300 px box with position 0.45 gives 135.0, so the
                    // margin is 135; a product of 135.9 would also give 135.
                    bottomMargin = (boxHeight * imageBannerPosition).toInt()
                }
                isPopupCloseCondition = false
                // postDelayed takes milliseconds, so a closeDelay of 3000 enables closing after
                // three seconds. Each call first resets the flag, which restarts the wait.
                binding.avtCpAbaaLyPopupAdsContainer.postDelayed({ isPopupCloseCondition = true }, imageBannerCloseDelay.toLong())
            } catch (e: Exception) {
                LogTracer.e { "${NAME} -> showPopupAD -> Exception -> ${e.message} " }
            }
            // The alternate close button is shown only for ads where the network flag is set.
            binding.avtCpAbaaIvPopupAdsClosePosition.toVisible(allowExcludeNetwork)
            binding.avtCpAbaaLyPopupAdsContainer.toVisible(true)
        }
    }
}
