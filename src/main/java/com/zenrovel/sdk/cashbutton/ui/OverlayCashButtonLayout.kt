/*
 * Shows a draggable overlay cash button inside an activity, with a drop zone for hiding it and a
 * bubble tooltip anchored to it. initialize() posts setup that builds a one-second CountDownTimer,
 * whose finish calls show(false) again. show() first checks isShowCondition(), then asks
 * FloatingViewHolder to place the button at the saved or configured position, and stops the timer
 * once the holder reports completion. Drag and click events come back through the
 * IFloatingViewCallback passed to the holder; it toggles the drop zone, updates its texts,
 * vibrates over the delete target and saves the final position. Bubble tips read one-shot flags in
 * PrefRepository.Tips and clear them as they are used, while onPause, onResume and onStateChanged
 * feed host lifecycle and bottom-sheet state into the timer and the show check.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.floating.FloatingViewHolder
import com.zenrovel.sdk.cashbutton.core.common.floating.IFloatingViewCallback
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.CashButtonOverlayBubbleTips
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentOverlayCashButtonBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.joda.time.DateTime

/**
 * The layout itself only hosts views; all positioning, dragging and visibility animation is
 * delegated to floatingViewHolder.
 */
internal class OverlayCashButtonLayout(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentOverlayCashButtonBinding>(context, attrs) {

    /**
     * Square size taken from one dimension resource, used for both width and height and handed to
     * the holder.
     */
    private val buttonSize: PointF
    private var onButtonClickListener: OnClickListener? = null
    /**
     * Stays false until the posted block in initialize() runs, and positions are persisted only
     * after that.
     */
    internal var isInitialized: Boolean = false
    /**
     * Set when the user drops the button on the drop zone; it keeps isShowCondition() false until
     * show(forceShow = true) clears it.
     */
    var isCloseCashButton: Boolean = false
    /**
     * Chosen once in init; -1 means no local tooltip, and showBubbleTips() then skips the
     * local-tip branch.
     */
    private val overlayTooltipMessageResID: Int
    /**
     * True only when a retry expiry already existed before the tip was shown, in which case the
     * tip dismisses itself after closeInterval.
     */
    private var isOverlayBubbleTipsAutoClose: Boolean = false
    /**
     * A position saved by a previous drag takes precedence over the configured start position.
     */
    private val initPositionX: Float
        get() {
            return when {
                PrefRepository.CashButton.hasPositionValue -> PrefRepository.CashButton.positionX
                else -> when (AppConstants.Setting.CashButton.startPositionX) {
                    -999f -> -999f
                    else -> AppConstants.Setting.CashButton.startPositionX
                }
            }
        }
    private val initPositionY: Float
        get() {
            return when {
                PrefRepository.CashButton.hasPositionValue -> PrefRepository.CashButton.positionY
                else -> when (AppConstants.Setting.CashButton.startPositionY) {
                    -999f -> -999f
                    else -> AppConstants.Setting.CashButton.startPositionY
                }
            }
        }
    private lateinit var activity: Activity
    /**
     * Starts as STATE_HIDDEN so the button can appear before any bottom-sheet state change
     * arrives.
     */
    private var bottomBehaviorState: Int = BottomSheetBehavior.STATE_HIDDEN
    /**
     * Null until initialize() runs, so startTimer() and stopTimer() do nothing before then.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created on first access and reads activity at that moment, so activity must already have
     * been set from an Activity context.
     */
    private val floatingViewHolder: FloatingViewHolder by lazy {
        FloatingViewHolder(activity = activity,
            binding.avtCpBaseOverlayCashButtonView,
            buttonSize,
            this,
            binding.avtCpBaseDropZoneView,
            object : IFloatingViewCallback {
                // Hides the button before calling the click listener (via actionCashButton), then
                // fades the drop zone out over 400 ms and removes it from layout.
                override fun actionClick() {
                    actionCashButton()
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    binding.avtCpBaseWrapDragZone.animate().setDuration(400).alpha(0f)
                        .withEndAction {
                            binding.avtCpBaseWrapDragZone.visibility = GONE
                        }.start()
                }

                // Marks the button closed only after the hide completes, so later show() calls are
                // refused until a forced show.
                override fun actionDropEnter() {
                    floatingViewHolder.hide {
                        isCloseCashButton = true
                        binding.avtCpBaseWrapDragZone.visibility = GONE
                    }
                }

                // Restores the neutral "move" prompt and hides the delete icon once the button
                // leaves the drop target.
                override fun actionDropExit() {
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.text = ""
                    binding.avtCpIvDropZoneDelete.visibility = GONE
                }

                // Switches the drop zone to the hide prompt and gives a short haptic cue over the
                // delete target.
                override fun actionDropOver() {
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_title_hide_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.setText(R.string.zenrovel_string_description_hide_the_cash_button)
                    binding.avtCpIvDropZoneDelete.visibility = VISIBLE
                    //  region :: request : vibrator
                    requestVibrate()
                }

                // Positions are written only after initialize(), so placements made during setup
                // do not overwrite the stored position.
                override fun actionFinished(position: PointF) {
                    if (isInitialized) {
                        PrefRepository.CashButton.positionX = position.x
                        PrefRepository.CashButton.positionY = position.y
                        LogTracer.i {
                            """
                            $NAME -> paramPosition {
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
                }

                override fun actionMove(position: PointF) {
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    binding.avtCpTvDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    binding.avtCpTvDropZoneInfoDescription.text = ""
                    binding.avtCpIvDropZoneDelete.visibility = GONE
                }

                // Returns the button to its configured alpha, because actionStart raised it to
                // full opacity for the drag.
                override fun actionRelease(position: PointF) {
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    floatingViewHolder.setButtonAlpha(AppConstants.Setting.CashButton.alpha)
                    binding.avtCpBaseWrapDragZone.animate().setDuration(400).alpha(0f)
                        .withEndAction {
                            binding.avtCpBaseWrapDragZone.visibility = GONE
                        }.start()
                }

                // The drop zone is faded in only when the button is shown; the alpha is reset to 0
                // first so the 400 ms animation always starts from transparent.
                override fun actionStart(position: PointF) {
                    floatingViewHolder.setButtonAlpha(1F)
                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                    if (isShow()) {
                        binding.avtCpBaseWrapDragZone.alpha = 0f
                        binding.avtCpBaseWrapDragZone.visibility = VISIBLE
                        binding.avtCpBaseWrapDragZone.animate().setDuration(400).alpha(1.0f)
                            .start()
                    }
                }
            })
    }

    /**
     * The click listener fires only after the hide animation completes, and nothing happens if the
     * button is not shown.
     */
    private fun actionCashButton() {
        if (isShow()) {
            this.hide {
                binding.avtCpBaseOverlayBubbleTip.dismiss()
                this.onButtonClickListener?.onClick(binding.avtCpBaseOverlayCashButtonView)
            }
        }
    }

    /**
     * Uses a one-shot 35 ms VibrationEffect on API 26 and above and the legacy duration call below
     * that; the safe cast makes a missing service a no-op.
     */
    private fun requestVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (this@OverlayCashButtonLayout.activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
                VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            (this@OverlayCashButtonLayout.activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
                35
            )
        }
    }

    /**
     * Branch order sets priority: inspecting mode suppresses every tip, and a pending guide popup
     * shows nothing, ahead of both server and local tips.
     */
    private fun showBubbleTips(isServerMessage: Boolean = false) {
        if (ZenrovelSDK.inspecting) return
        when {
            AttendanceMissionHelper.hasGuidePopup -> {}
            isServerMessage
                    && PrefRepository.Tips.showNotifyTips
                    && PrefRepository.Tips.messageNotifyTips.isNotEmpty() -> {
                val message = PrefRepository.Tips.messageNotifyTips
                // The server message is cleared before it is posted, so it is shown at most once
                // even if this method is called again.
                PrefRepository.Tips.messageNotifyTips = ""
                PrefRepository.Tips.showNotifyTips = false
                binding.avtCpBaseOverlayBubbleTip.post {
                    binding.avtCpBaseOverlayBubbleTip.show(
                        binding.avtCpBaseOverlayCashButtonView,
                        message = message,
                        CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                        delay = 1000
                    )
                }
            }
            // The local tip needs a resource chosen in init and a button already on screen to
            // anchor to.
            !isServerMessage
                    && overlayTooltipMessageResID != -1
                    && isShow() -> {
                binding.avtCpBaseOverlayBubbleTip.post {
                    when {
                        PrefRepository.Tips.showCashButtonTips -> {
                            PrefRepository.Tips.showCashButtonTips = false
                            // Read before the expiry is rewritten, so the first display stays open
                            // and later displays auto-close.
                            isOverlayBubbleTipsAutoClose =
                                PrefRepository.Tips.hasShowCashButtonTipsRetryExpireDateTime
                            // store the retry expiry time derived from the bubble-tip day interval
                            PrefRepository.Tips.showCashButtonTipsRetryExpireDateTime =
                                DateTime().plusDays(AppConstants.Setting.BubbleTip.dayInterval).millis

                            if (this.isOverlayBubbleTipsAutoClose) {
                                binding.avtCpBaseOverlayBubbleTip.postDelayed({
                                    binding.avtCpBaseOverlayBubbleTip.dismiss()
                                }, AppConstants.Setting.BubbleTip.closeInterval)
                            }
                        }
                        PrefRepository.Tips.showCashButtonOverlayTips -> {
                            PrefRepository.Tips.showCashButtonOverlayTips = false
                        }
                    }
                    // Full opacity while the tip is up; the dismiss callback set in init restores
                    // the configured alpha.
                    floatingViewHolder.setButtonAlpha(1F)
                    // The overlay-tips string is used as is, while the other balloon texts go
                    // through the inAppPointName extension.
                    val message = when (overlayTooltipMessageResID) {
                        R.string.zenrovel_string_balloon_cashbutton_overlay_tips -> this@OverlayCashButtonLayout.context.getString(
                            overlayTooltipMessageResID
                        )
                        else -> {
                            this@OverlayCashButtonLayout.context.getString(
                                overlayTooltipMessageResID
                            ).inAppPointName
                        }
                    }
                    binding.avtCpBaseOverlayBubbleTip.show(
                        binding.avtCpBaseOverlayCashButtonView,
                        message = message,
                        CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                        delay = 75
                    )
                }
            }
        }
    }

    /**
     * Cancelling first makes each call restart the full one-second countdown instead of continuing
     * an earlier one.
     */
    private fun startTimer() {
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
    }

    @SuppressLint("PrivateResource")
    private fun isShowCondition(): Boolean {
        LogTracer.i {
            """
            $NAME -> isShowCondition {
                bottomBehaviorState: $bottomBehaviorState(${ZenrovelSDK.cashButtonStatus}),
                isShow: ${isShow()},
                isCloseCashButton: ${isCloseCashButton},
                binding.avtCpBaseOverlayCashButtonView.isVisible: ${binding.avtCpBaseOverlayCashButtonView.isVisible}
            }
            """.trimIndent()
        }
        // All four must hold: bottom sheet hidden, cash button enabled in the SDK, not closed by
        // the user, and no custom button in use.
        return BottomSheetBehavior.STATE_HIDDEN == bottomBehaviorState
                && ZenrovelSDK.cashButtonStatus
                && !isCloseCashButton
                && ZenrovelSDK.useCustomCashButton.not()
    }

    init {
        this@OverlayCashButtonLayout.buttonSize = PointF(
            context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size),
            context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size)
        )
        // showCashButtonTips wins over the overlay tip; allowCashUse picks between the two balloon
        // texts.
        overlayTooltipMessageResID = when {
            PrefRepository.Tips.showCashButtonTips -> {
                when {
                    ZenrovelSDK.allowCashUse -> R.string.zenrovel_string_balloon_text
                    else -> R.string.zenrovel_string_balloon_text2
                }
            }
            PrefRepository.Tips.showCashButtonOverlayTips
                    && AppConstants.Setting.CashButton.useOverlayButton -> {
                R.string.zenrovel_string_balloon_cashbutton_overlay_tips
            }
            else -> {
                -1
            }
        }
        if (context is Activity) {
            activity = context
        }
        // Starts GONE so nothing shows before initialize() and show() run.
        binding.avtCpBaseOverlayCashButtonView.visibility = GONE
        // Holder setup is posted, so the lazy holder is first created after the constructor
        // returns and activity has been assigned.
        this@OverlayCashButtonLayout.post {
            floatingViewHolder.setAllowOverlayButton(AppConstants.Setting.CashButton.useOverlayButton)
            binding.avtCpBaseOverlayBubbleTip.setOnDismissCallback {
                floatingViewHolder.setButtonAlpha(AppConstants.Setting.CashButton.alpha)
            }
            binding.avtCpBaseOverlayBubbleTip.setOnShowCallback {
                floatingViewHolder.setButtonAlpha(1F)
            }
        }
    }

    fun isShow(): Boolean = floatingViewHolder.isShow()

    /**
     * The caller's callback runs before the tooltip is dismissed, and both wait for the holder's
     * hide to finish.
     */
    fun hide(hideCallback: () -> Unit = {}) {
        LogTracer.i { "$NAME -> hide()" }
        floatingViewHolder.hide {
            hideCallback()
            binding.avtCpBaseOverlayBubbleTip.dismiss()
        }
    }

    /**
     * Idempotent: once initialized, later calls only invoke the callback, still posted to the
     * view's queue.
     */
    fun initialize(needButtonAction: Boolean, callback: () -> Unit = {}) {
        this@OverlayCashButtonLayout.post {
            LogTracer.i { "$NAME -> isInitialized@post { needButtonAction: $needButtonAction }" }
            if (this@OverlayCashButtonLayout.isInitialized) {
                callback()
                return@post
            }

            // INVISIBLE instead of GONE, so the view takes part in layout before the first show.
            this@OverlayCashButtonLayout.binding.avtCpBaseOverlayCashButtonView.visibility =
                INVISIBLE
            // A single one-second period: onTick logs once and onFinish retries show(false) unless
            // show's completion has already stopped the timer.
            this@OverlayCashButtonLayout.countDownTimer =
                object : CountDownTimer(1000, 1000) {
                    override fun onFinish() {
                        LogTracer.i { "$NAME -> onFinish!" }
                        show(false)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        LogTracer.i { "$NAME -> onTick! ${millisUntilFinished / 1000}" }
                    }
                }
            this@OverlayCashButtonLayout.isInitialized = true
            callback()
        }
    }

    fun onPause() {
        stopTimer()
    }

    fun onResume() {
        startTimer()
    }

    /**
     * Every bottom-sheet state change re-runs show(), which returns early unless the new state is
     * STATE_HIDDEN.
     */
    fun onStateChanged(newState: Int) {
        bottomBehaviorState = newState
        show()
    }

    fun refresh() {
        binding.avtCpBaseOverlayCashButtonView.requestRefresh()
        binding.avtCpBaseOverlayCashButtonView.updateButtonState()
        if (ZenrovelSDK.inspecting) {
            binding.avtCpBaseOverlayBubbleTip.dismiss()
        }
    }

    /**
     * Sets isUseCustomAlpha on the button view in addition to changing the holder's alpha.
     */
    fun setButtonAlpha(alpha: Float) {
        floatingViewHolder.setButtonAlpha(alpha)
        binding.avtCpBaseOverlayCashButtonView.isUseCustomAlpha = true
    }

    /**
     * Stores the listener instead of attaching it to the layout; only actionCashButton invokes it,
     * with the button view as argument.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onButtonClickListener = l
    }

    fun show(
        flag: Boolean = true,
        forceShow: Boolean = false,
        callback: () -> Unit = {}
    ) {
        LogTracer.i {
            """
            $NAME -> show {
                x: ${binding.avtCpBaseOverlayCashButtonView.x},
                y: ${binding.avtCpBaseOverlayCashButtonView.y},
                isVisible: ${binding.avtCpBaseOverlayCashButtonView.isVisible}
            }
            """.trimIndent()
        }

        LogTracer.i("io2tree") {
            """
            $NAME ->show {
                x: ${binding.avtCpBaseOverlayCashButtonView.x},
                y: ${binding.avtCpBaseOverlayCashButtonView.y},
                isVisible: ${binding.avtCpBaseOverlayCashButtonView.isVisible},
                forceShow: $forceShow,
                isCloseCashButton: $isCloseCashButton,
                isShowCondition: ${isShowCondition()},
                isShow: ${isShow()}
            }
            """.trimIndent()
        }
        // Clearing the closed flag before the condition check lets a forced call bring back a
        // button the user dropped on the drop zone.
        if (forceShow) {
            isCloseCashButton = false
        }
        when {
            isShowCondition().not() -> return
            // Example: first call while hidden starts the timer and the holder show; if completion
            // arrives within a second stopTimer cancels it, otherwise onFinish calls show(false)
            // again.
            isShow().not() -> {
                LogTracer.i { "$NAME -> show() { timer::Start }" }
                startTimer()
            }
        }
        // When the condition fails the method returns above, so the callback is not invoked.
        floatingViewHolder.show(
            alpha = AppConstants.Setting.CashButton.alpha,
            PointF(initPositionX, initPositionY)
        ) {
            callback()
            stopTimer()
        }
    }

    fun showServerBubbleTips() {
        if (isShowCondition().not()) return
        showBubbleTips(isServerMessage = true)
    }

    /**
     * The tip is requested only after the holder finishes showing, so it has an on-screen anchor.
     */
    fun showWithBubbleTips() {
        if (isShowCondition().not()) return
        show(callback = {
            showBubbleTips()
        })
    }

    companion object {
        /**
         * Prefix used in every log message from this class.
         */
        const val NAME: String = "OverlayCashButton#Layout"
        const val SHOW_LIMIT_COUNT: Int = 1
    }

}
