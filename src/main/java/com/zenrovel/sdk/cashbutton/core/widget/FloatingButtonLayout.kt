/*
 * Shows the floating cash button inside an Activity and handles dragging it, dropping it on a zone
 * that hides it, its bubble tips and the position saved for each screen. The layout creates a
 * FloatingViewHolder whose drag callbacks switch the drop-zone texts, the isCloseCashButton flag
 * and the button alpha. Coin sync and Activity lifecycle events both lead into refresh, show or
 * onPause. initialize must finish, on a posted frame, before positions are saved and the
 * one-second retry timer exists. The show path depends on isShowCondition, which reads the sheet
 * state, the SDK button status and the user's close flag.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.util.AttributeSet
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.floating.FloatingViewHolder
import com.zenrovel.sdk.cashbutton.core.common.floating.IFloatingViewCallback
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowActivityLifecycleParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.CashButtonOverlayBubbleTips
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentFloatingButtonBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.joda.time.DateTime

/**
 * Frame layout that owns one floating button, a drag drop zone and a bubble-tip overlay, all taken
 * from the generated binding.
 */
class FloatingButtonLayout(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseFrameLayout<AvtcbLyComponentFloatingButtonBinding>(
    context = context,
    attrs = attrs
) {

    /**
     * Width and height are both the same dimension resource, so the button is square, for example
     * 56 by 56 if the resource resolves to 56 pixels.
     */
    private val buttonSize: PointF = PointF(
        context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size),
        context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size),
    )

    /**
     * Starts at STATE_HIDDEN, and isShowCondition lets the button show only while it still equals
     * STATE_HIDDEN.
     */
    private var bottomBehaviorState = BottomSheetBehavior.STATE_HIDDEN

    /**
     * Picked once at construction: the general tip when showCashButtonTips is set, otherwise the
     * overlay tip when both its flag and useOverlayButton are on, otherwise -1, which turns the
     * plain tip path off for the lifetime of this layout.
     */
    private val overlayTooltipMessageResID: Int = when {
        PrefRepository.Tips.showCashButtonTips -> {
            R.string.zenrovel_string_balloon_text
        }

        PrefRepository.Tips.showCashButtonOverlayTips &&
                AppConstants.Setting.FloatingButton.useOverlayButton -> {
            R.string.zenrovel_string_balloon_cashbutton_overlay_tips
        }

        else -> -1
    }

    /**
     * Set to true only inside initialize's posted block. Until then, initialize keeps running and
     * actionFinished stores no position.
     */
    private var isInitialized: Boolean = false
    /**
     * Copied from whether a retry-expiry time already existed when the general tip is shown. When
     * true, the tip is dismissed after closeInterval.
     */
    private var isOverlayBubbleTipsAutoClose: Boolean = false
    /**
     * Built in initialize's posted block, so startTimer and stopTimer do nothing before that
     * point.
     */
    private var countDownTimer: CountDownTimer? = null

    private lateinit var activity: Activity
    private lateinit var floatingViewHolder: FloatingViewHolder
    /**
     * Registered for this Activity at the end of init. Coin updates refresh the button, ON_RESUME
     * tries to show it without a button action, and ON_PAUSE stops the retry timer.
     */
    private val eventListener = object : FlowerEventListener {
        override fun onAction(name: FlowerAction, params: Bundle) {
            when (name) {
                FlowerAction.ACTION_NAME_COIN_UPDATE -> {
                    LogTracer.i { "${NAME} -> FlowerAction.ACTION_NAME_COIN_UPDATE" }
                    refresh()
                }

                FlowerAction.ACTION_NAME_ACTIVITY_LIFECYCLE -> {
                    // A missing or unreadable parcel ends up as null, and the safe call then
                    // ignores the event. Lifecycle events other than resume and pause are also
                    // ignored.
                    params.extraParcel<FlowActivityLifecycleParcel>("flow-parcel:activity-lifecycle-parcel")?.apply {
                        LogTracer.i { "${NAME} -> FlowerAction.ACTION_NAME_ACTIVITY_LIFECYCLE -> { activityTag: $activityTag, lifeCycleEvent: $lifeCycleEvent }" }
                        when (lifeCycleEvent) {
                            Lifecycle.Event.ON_RESUME.name -> {
                                show(needButtonAction = false)
                            }

                            Lifecycle.Event.ON_PAUSE.name -> {
                                onPause()
                            }

                            else -> Unit
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Kept here instead of on the view, and called from actionCashButton with the button view only
     * after the hide animation ends.
     */
    private var onButtonClickListener: OnClickListener? = null
    /**
     * Set to true while the button hovers over the drop zone and by hide(true). While true,
     * isShowCondition blocks every show until something resets it.
     */
    var isCloseCashButton: Boolean = false

    /**
     * Construction expects an Activity context, because activity is a lateinit property that the
     * holder, the observer and requestVibrate all read right after this check.
     */
    init {
        if (context is Activity) {
            activity = context
        }
        // GONE here and INVISIBLE after initialize, so isVisible stays false and the first show
        // call still goes through the holder.
        binding.avtCpBaseOverlayCashButtonView.visibility = View.GONE
        // While a tip is on screen the button is fully opaque. Dismissing the tip puts back the
        // configured alpha.
        binding.avtCpBaseOverlayBubbletips.setOnDismissCallback {
            floatingViewHolder.buttonAlpha = AppConstants.Setting.FloatingButton.alpha
        }
        binding.avtCpBaseOverlayBubbletips.setOnShowCallback {
            floatingViewHolder.buttonAlpha = 1F
        }
        // The holder moves the button inside this layout over the drop zone and reports each drag
        // phase through the callback below.
        floatingViewHolder = FloatingViewHolder(
            activity = activity,
            buttonView = binding.avtCpBaseOverlayCashButtonView,
            buttonSize,
            this@FloatingButtonLayout,
            binding.avtCpBaseDropZoneView,
            object : IFloatingViewCallback {
                // Dismisses any tip and, only while the button is showing, fades the drag zone in
                // from 0 to 1 over 400 ms.
                override fun actionStart(position: PointF) {
                    floatingViewHolder.buttonAlpha = 1F
                    binding.avtCpBaseOverlayBubbletips.dismiss()
                    when {
                        isShow() -> {
                            binding.avtCpBaseWrapDragZone.alpha = 0F
                            binding.avtCpBaseWrapDragZone.visibility = View.VISIBLE
                            binding.avtCpBaseWrapDragZone
                                .animate()
                                .setDuration(400L)
                                .alpha(1f)
                                .start()
                        }
                    }
                }

                // Every move resets the close flag and puts back the plain "move" texts, hiding
                // the delete icon that actionDropOver showed.
                override fun actionMove(position: PointF) {
                    isCloseCashButton = false
                    binding.avtCpBaseOverlayBubbletips.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.text = ""
                    binding.avtCpIvDropZoneDelete.visibility = View.GONE
                }

                // Brings back the configured alpha and fades the zone out. The zone becomes GONE
                // only when the animation ends.
                override fun actionRelease(position: PointF) {
                    floatingViewHolder.buttonAlpha = AppConstants.Setting.FloatingButton.alpha
                    binding.avtCpBaseWrapDragZone
                        .animate()
                        .setDuration(400L)
                        .alpha(0F)
                        .withEndAction { binding.avtCpBaseWrapDragZone.visibility = View.GONE }
                        .start()
                }

                // Position writes before initialization are dropped. This keeps holder layout
                // moves made during setup from overwriting the saved spot.
                override fun actionFinished(position: PointF) {
                    if (!isInitialized) return
                    // Keyed by the Activity class name, so each screen has its own saved position,
                    // which getInitPositionX and getInitPositionY read back.
                    PrefRepository.FloatingButton.setPositionX(context.javaClass.name, position.x)
                    PrefRepository.FloatingButton.setPositionY(context.javaClass.name, position.y)
                    LogTracer.i {
                        """
                            paramPosition {
                                X: ${position.x},
                                Y: ${position.y}
                            },
                            viewPosition {
                                X: ${binding.avtCpBaseOverlayCashButtonView.x},
                                Y: ${binding.avtCpBaseOverlayCashButtonView.y}
                            },
                            savedPosition {
                                X: ${PrefRepository.CashButton.positionX},
                                Y: ${PrefRepository.CashButton.positionY}
                            }
                            """.trimIndent()
                    }
                }

                // The click opens the listener only if the button is showing, and the zone
                // fade-out runs either way.
                override fun actionClick() {
                    actionCashButton()
                    binding.avtCpBaseWrapDragZone
                        .animate()
                        .setDuration(400L)
                        .alpha(0F)
                        .withEndAction { binding.avtCpBaseWrapDragZone.visibility = View.GONE }
                        .start()
                }

                // Dropping on the zone hides the button. isCloseCashButton was already set to true
                // by actionDropOver, so later shows are blocked.
                override fun actionDropEnter() {
                    floatingViewHolder.hide {
                        binding.avtCpBaseWrapDragZone.visibility = View.GONE
                    }
                }

                // Marks the button for closing, switches to the hide title and description, and
                // gives a 35 ms vibration as feedback.
                override fun actionDropOver() {
                    isCloseCashButton = true
                    binding.avtCpBaseOverlayBubbletips.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_title_hide_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.setText(R.string.zenrovel_string_description_hide_the_cash_button)
                    binding.avtCpIvDropZoneDelete.visibility = View.VISIBLE
                    requestVibrate()
                }

                // Undoes actionDropOver when the drag leaves the zone.
                override fun actionDropExit() {
                    isCloseCashButton = false
                    binding.avtCpBaseOverlayBubbletips.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.text = ""
                    binding.avtCpIvDropZoneDelete.visibility = View.GONE
                }
            }
        )
        // Copies the global overlay setting into the holder once, when the layout is built.
        floatingViewHolder.allowOverlayButton = AppConstants.Setting.FloatingButton.useOverlayButton

        // The block given here calls refresh so the shown coin state follows each sync.
        AppDataStore.Coin.synchronization {
            refresh()
            LogTracer.i { "${NAME} -> AppDataStore.Coin.synchronization" }
        }

        // On the first call the callback runs on a posted frame after the timer exists.
        // showWithBubbleTips then checks the conditions before showing.
        initialize(false) {
            showWithBubbleTips()
        }
        LogTracer.i { "${NAME} -> FlowerEventObserver create name : ${activity.javaClass.name}" }
        // Registered last, after the holder and timer setup calls.
        FlowerEventObserver.addObserveActivity(activity, eventListener)
    }

    /**
     * Hides first and calls the listener inside the hide callback, so the listener always sees a
     * hidden button. A click while hidden does nothing.
     */
    private fun actionCashButton() {
        when {
            isShow() -> {
                hide {
                    binding.avtCpBaseOverlayBubbletips.dismiss()
                    onButtonClickListener?.onClick(binding.avtCpBaseOverlayCashButtonView)
                }
            }
        }
    }

    /**
     * Uses the saved X for this Activity when one exists, otherwise startPositionX. Both inner
     * branches give back the compared value unchanged, so a saved 120F returns 120F and, with
     * nothing saved, a startPositionX of 40F returns 40F.
     */
    private fun getInitPositionX(): Float {
        return when {
            PrefRepository.FloatingButton.hasPositionValue(context.javaClass.name) -> {
                when {
                    PrefRepository.FloatingButton.getPositionX(context.javaClass.name) != -999F -> {
                        PrefRepository.FloatingButton.getPositionX(context.javaClass.name)
                    }

                    else -> -999F
                }
            }

            else -> when {
                AppConstants.Setting.FloatingButton.startPositionX != -999F -> {
                    AppConstants.Setting.FloatingButton.startPositionX
                }

                else -> -999F
            }
        }
    }

    /**
     * Same lookup as getInitPositionX, applied to Y through getPositionY and startPositionY.
     */
    private fun getInitPositionY(): Float {
        return when {
            PrefRepository.FloatingButton.hasPositionValue(context.javaClass.name) -> {
                when {
                    PrefRepository.FloatingButton.getPositionY(context.javaClass.name) != -999F -> {
                        PrefRepository.FloatingButton.getPositionY(context.javaClass.name)
                    }

                    else -> -999F
                }
            }

            else -> when {
                AppConstants.Setting.FloatingButton.startPositionY != -999F -> {
                    AppConstants.Setting.FloatingButton.startPositionY
                }

                else -> -999F
            }
        }
    }

    /**
     * Gate used by show, showServerBubbleTips and showWithBubbleTips. The log also shows isShow
     * and visibility, but only the three fields returned below decide the result.
     */
    private fun isShowCondition(): Boolean {
        LogTracer.i {
            """
                $NAME -> isShowCondition {
                    bottomBehaviorState: $bottomBehaviorState(${ZenrovelSDK.cashButtonStatus}),
                    isShow: ${isShow()},
                    isCloseCashButton: $isCloseCashButton,
                    binding.avtCpBaseOverlayCashButtonView.isVisible: ${binding.avtCpBaseOverlayCashButtonView.isVisible} 
                }
                """.trimIndent()
        }
        // All three must hold. For example, if cashButtonStatus is true but the user dropped the
        // button on the zone, the result is false.
        return bottomBehaviorState == BottomSheetBehavior.STATE_HIDDEN &&
                ZenrovelSDK.cashButtonStatus &&
                !isCloseCashButton
    }

    /**
     * Does nothing if the vibrator service isn't available as a Vibrator.
     */
    private fun requestVibrate() {
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator)?.let { vibrate ->
            when {
                // From API 26 a one-shot VibrationEffect with the default amplitude is used. Older
                // versions use the plain duration overload.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    vibrate.vibrate(
                        VibrationEffect.createOneShot(
                            35,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                }

                else -> {
                    vibrate.vibrate(35)
                }
            }
        }
    }

    /**
     * Two tip sources: a stored server message, or the resource picked in
     * overlayTooltipMessageResID. Both are skipped while inspecting or while an attendance guide
     * popup is up.
     */
    private fun showBubbleTips(isServerMessage: Boolean = false) {
        if (ZenrovelSDK.inspecting) return
        if (AttendanceMissionHelper.hasGuidePopup) return
        when {
            isServerMessage -> {
                // Needs both the flag and a non-empty message. Both are cleared after showing, so
                // each stored message appears at most once.
                if (PrefRepository.Tips.showNotifyTips && PrefRepository.Tips.messageNotifyTips.isNotEmpty()) {
                    binding.avtCpBaseOverlayBubbletips.post {
                        binding.avtCpBaseOverlayBubbletips.show(
                            binding.avtCpBaseOverlayCashButtonView,
                            message = PrefRepository.Tips.messageNotifyTips,
                            position = CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                            delay = 1000
                        )
                        // Cleared inside the posted block, so the tip has already been requested
                        // when the stored message is erased.
                        PrefRepository.Tips.messageNotifyTips = ""
                        PrefRepository.Tips.showNotifyTips = false
                    }
                }
            }

            else -> {
                // The plain tip needs a picked resource and a button on screen. It runs on a
                // posted frame of the button view so it is placed against the laid-out button.
                if (overlayTooltipMessageResID != -1) {
                    if (isShow()) {
                        // Each flag is cleared when its tip is shown, so the
                        // overlayTooltipMessageResID chosen at the next construction moves on to
                        // the next tip or to -1.
                        binding.avtCpBaseOverlayCashButtonView.post {
                            when {
                                PrefRepository.Tips.showCashButtonTips -> {
                                    PrefRepository.Tips.showCashButtonTips = false
                                    // Read before the expiry is written below. On the first
                                    // showing it is usually false, so the tip stays until the user
                                    // dismisses it.
                                    isOverlayBubbleTipsAutoClose =
                                        PrefRepository.Tips.hasShowCashButtonTipsRetryExpireDateTime
                                    // Sets the retry expiry to now plus dayInterval days, in epoch
                                    // milliseconds. With dayInterval 3, a tip shown at noon gets
                                    // an expiry three days later at noon.
                                    PrefRepository.Tips.showCashButtonTipsRetryExpireDateTime =
                                        DateTime().plusDays(AppConstants.Setting.BubbleTip.dayInterval).millis
                                    when {
                                        isOverlayBubbleTipsAutoClose -> {
                                            binding.avtCpBaseOverlayBubbletips.postDelayed({
                                                binding.avtCpBaseOverlayBubbletips.dismiss()
                                            }, AppConstants.Setting.BubbleTip.closeInterval)
                                        }
                                    }
                                }

                                PrefRepository.Tips.showCashButtonOverlayTips -> {
                                    PrefRepository.Tips.showCashButtonOverlayTips = false
                                }
                            }
                            floatingViewHolder.buttonAlpha = 1f
                            // The overlay tip string is used as is. The general tip is passed
                            // through inAppPointName first.
                            val message = when (overlayTooltipMessageResID) {
                                R.string.zenrovel_string_balloon_cashbutton_overlay_tips -> {
                                    context.getString(overlayTooltipMessageResID)
                                }

                                else -> {
                                    context.getString(overlayTooltipMessageResID).inAppPointName
                                }
                            }
                            binding.avtCpBaseOverlayBubbletips.show(
                                binding.avtCpBaseOverlayCashButtonView,
                                message = message,
                                position = CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                                delay = 1000
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancel and then start means each call restarts the full 1000 ms countdown instead of
     * stacking timers.
     */
    private fun startTimer() {
        LogTracer.i { "${NAME} -> startTimer()" }
        // If showCallback has not stopped it within 1000 ms, onFinish calls show again.
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    private fun stopTimer() {
        LogTracer.i { "${NAME} -> stopTimer()" }
        countDownTimer?.cancel()
    }

    /**
     * The close flag is written only after the holder finishes hiding. Calling hide(true) then
     * blocks later shows until show(resetCloseCashButton = true) or a drag move clears it.
     */
    fun hide(isCloseCashButton: Boolean = false, hideCallback: () -> Unit = {}) {
        LogTracer.i { "${NAME} -> hide()" }
        floatingViewHolder.hide {
            // Assigns the parameter to the property, which the parameter's name would otherwise
            // shadow.
            this@FloatingButtonLayout.isCloseCashButton = isCloseCashButton
            binding.avtCpBaseOverlayBubbletips.dismiss()
            hideCallback()
        }
    }

    /**
     * Runs once. Later calls only invoke the callback right away. The first call defers the timer
     * setup and the callback to a posted frame.
     */
    fun initialize(needButtonAction: Boolean, callback: () -> Unit = {}) {
        when {
            // needButtonAction is only logged here and does not change the behavior.
            isInitialized -> {
                LogTracer.i {
                    """
                    $NAME -> isInitialized {
                        needButtonAction: $needButtonAction
                    }
                    """.trimIndent()
                }
                callback()
                return
            }

            else -> Unit
        }
        // INVISIBLE keeps the button in layout but off screen until the holder shows it.
        binding.avtCpBaseOverlayCashButtonView.visibility = View.INVISIBLE
        post {
            // A single one-second countdown whose only effect is the retry in onFinish. onTick
            // just logs whole seconds left.
            countDownTimer = object : CountDownTimer(1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    LogTracer.i { "${NAME} -> countDownTimer:onTick { millisUntilFinished: ${millisUntilFinished / 1000} }" }
                }

                override fun onFinish() {
                    LogTracer.i { "${NAME} -> onFinish!" }
                    show(needButtonAction = false)
                }
            }
            // Set inside the post, so actionFinished still ignores positions until this frame has
            // run.
            isInitialized = true
            callback()
        }
    }

    /**
     * The holder is the only source of the shown state. The view's own visibility is checked
     * separately in show.
     */
    fun isShow(): Boolean {
        return floatingViewHolder.isShow()
    }

    /**
     * Only the retry timer stops. The button stays as it is.
     */
    fun onPause() {
        stopTimer()
    }

    /**
     * Restarts the retry countdown. The lifecycle listener calls show for ON_RESUME rather than
     * calling this method.
     */
    fun onResume() {
        startTimer()
    }

    /**
     * Redraws the button's content and state. During inspection it also removes any open tip,
     * since showBubbleTips would not show new ones then.
     */
    fun refresh() {
        binding.avtCpBaseOverlayCashButtonView.requestRefresh()
        binding.avtCpBaseOverlayCashButtonView.updateButtonState()
        /** 점검중일경우 제거 */
        if (ZenrovelSDK.inspecting) {
            binding.avtCpBaseOverlayBubbletips.dismiss()
        }
    }

    /**
     * Replaces View.setAlpha without calling super. The layout's own alpha never changes. Instead
     * the value becomes the global button alpha and goes to the holder.
     */
    override fun setAlpha(alpha: Float) {
        // Written into shared settings, so it also becomes the alpha that the drag release and tip
        // dismiss callbacks put back.
        AppConstants.Setting.FloatingButton.alpha = alpha
        floatingViewHolder.buttonAlpha = alpha
        binding.avtCpBaseOverlayCashButtonView.isUseCustomAlpha = true
    }

    /**
     * Does not call super, so the layout is not made clickable. The listener only fires from a
     * button click that goes through actionCashButton.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onButtonClickListener = l
    }

    /**
     * needButtonAction is not read below. The callback runs only when the holder reports the show
     * finished, not on the already-visible path or when the gate returns early.
     */
    fun show(
        needButtonAction: Boolean = true,
        resetCloseCashButton: Boolean = false,
        callback: () -> Unit = {}
    ) {
        LogTracer.i {
            """
            $NAME -> show@ButtonView {
                x: ${binding.avtCpBaseOverlayCashButtonView.x},
                y: ${binding.avtCpBaseOverlayCashButtonView.y},
                isVisible: ${binding.avtCpBaseOverlayCashButtonView.isVisible}
            }
            """.trimIndent()
        }

        when {
            // Runs before the gate check, so a caller can undo a drop-zone close and show in one
            // call.
            resetCloseCashButton -> isCloseCashButton = false
        }
        when {
            // BottomSheet노출 및 CashButton을 Disabled 상태일때 예외처리
            !isShowCondition() -> return
        }
        when {
            // Arms the retry timer whenever the holder is not showing. The holder's showCallback
            // disarms it.
            !isShow() -> {
                LogTracer.i { "${NAME} -> show() { timer::Start }" }
                startTimer()
            }
        }
        // When the view is already VISIBLE nothing is re-shown, and the timer armed above keeps
        // running until it fires or is stopped.
        when (binding.avtCpBaseOverlayCashButtonView.isVisible) {
            true -> {
                LogTracer.i { "${NAME} -> state { already show button }" }
            }

            else -> {
                // Places the button at the saved or configured position with the configured alpha.
                // The callback then stops the retry.
                floatingViewHolder.show(
                    alpha = AppConstants.Setting.FloatingButton.alpha,
                    position = PointF(getInitPositionX(), getInitPositionY()),
                    showCallback = {
                        callback()
                        stopTimer()
                    }
                )
            }
        }
    }

    /**
     * Shows the stored server message only if the button may currently be shown.
     */
    fun showServerBubbleTips() {
        when {
            isShowCondition() -> {
                showBubbleTips(true)
            }
        }
    }

    /**
     * Checks the gate twice, here and again inside show. The tip is requested only after the
     * holder confirms the button is showing.
     */
    fun showWithBubbleTips() {
        when {
            isShowCondition() -> {
                show(callback = {
                    showBubbleTips()
                })
            }
        }
    }

    /**
     * NAME prefixes every log line from this layout.
     */
    companion object {
        const val NAME = "FloatingButton#Layout"
        const val SHOW_LIMIT_COUNT = 1
    }
}
