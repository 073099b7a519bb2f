/*
 * Slides a prompt panel up from the bottom of this view while a host bottom sheet is expanded and
 * the popup is due, and slides it back down otherwise. The host forwards sheet states to
 * onStateChanged and resume events to onResume, and both lead to offsetAnimator, which moves the
 * panel frame by frame through updateOffset. innerOffset holds the position: -1 is hidden below
 * the bottom edge and 0 is fully shown.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BatteryOptimizationPopupHelper
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.startIgnoreBatteryOptimizationSetting
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.isIgnoringBatteyOptimizations
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBottomSheetPopupBinding
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

@SuppressLint("ViewConstructor")
class BottomSheetPopupView : BaseFrameLayout<AvtcbLyComponentBottomSheetPopupBinding>, View.OnClickListener {

    private var bottomBehaviorState: Int = BottomSheetBehavior.STATE_HIDDEN

    companion object {
        const val NAME = "BottomSheetPopupView"
    }

    /**
     * Current slide position of the contents, from -1 (hidden) to 0 (shown); it starts hidden.
     */
    private var innerOffset = -1F

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.binding.avtCpCbspIvClose.setOnClickListener(this)
        this.binding.avtCpCbspButtonRequestNotice.setOnClickListener(this)
        this.binding.avtCpCbspButtonRequestSettings.setOnClickListener(this)
        this.binding.avtCpCbspTvMessage.text = context.getString(
            R.string.zenrovel_string_notify_battery_ignored_message,
            "\uce90\uc2dc\ubc84\ud2bc"
        ).toHtml
        this.binding.avtCpCbspLyAttendanceContents.apply {
            this.visibility = GONE
        }
        // Runs after layout so height and measuredHeight are known; with innerOffset at -1 this
        // parks the contents at y = height, just below the visible area.
        this.post {
            this.binding.avtCpCbspLyAttendanceContents.apply {
                y = this@BottomSheetPopupView.height - (measuredHeight.toFloat() * (innerOffset + 1))
            }
        }
    }

    /**
     * Unlike the hide in onStateChanged, this path stores the popup show date before sliding out.
     */
    private fun dismiss() {
        BatteryOptimizationPopupHelper.setBatteryOptimizationPopupShowDate()
        offsetAnimator(-1F)
    }

    private fun isShow(): Boolean {
        return this.binding.avtCpCbspLyAttendanceContents.visibility == VISIBLE
    }

    /**
     * On each frame updateOffset runs before visibility is set, so when starting from hidden the
     * first frame only makes the contents VISIBLE and movement starts on the next frame. The
     * contents become GONE only on a frame whose value is exactly -1.
     */
    private fun offsetAnimator(endOffset: Float, delay: Long = 0, duration: Long = 200) {
        ValueAnimator.ofFloat(innerOffset, endOffset).setDuration(duration).apply {
            addUpdateListener { valueAnimator ->
                val newValue = valueAnimator.animatedValue as Float
                updateOffset(newValue)
                binding.avtCpCbspLyAttendanceContents.apply {
                    this.visibility = if (newValue == -1F) GONE else VISIBLE
                }
            }
        }.run {
            AnimatorSet().apply {
                this.interpolator = AccelerateDecelerateInterpolator()
                this.play(this@run)
                this.startDelay = delay
                this.start()
            }
        }
    }

    override fun onClick(view: View?) {
        (this.context as? Activity)?.run {
            when (view?.id) {
                R.id.avt_cp_cbsp_iv_close -> dismiss()
                R.id.avt_cp_cbsp_button_request_notice -> NoticeViewActivity.start(this, NoticeParcel("cdbf64cd8ec54e0095de9b705ce5fe27"))
                R.id.avt_cp_cbsp_button_request_settings -> this.startIgnoreBatteryOptimizationSetting(1111)
            }
        }
    }

    fun onResume() {
        // The panel slides away on resume once battery optimizations are being ignored for this
        // app.
        when (this.context.isIgnoringBatteyOptimizations()) {
            true -> dismiss()
            else -> Unit
        }
    }

    fun onStateChanged(newState: Int) {
        bottomBehaviorState = newState
        // The popup is due only when the helper reports it and no tutorial is pending.
        val show = if (BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context) && !TutorialHelper.hasTutorial) true else false
        LogTracer.i { "$NAME -> show() ${bottomBehaviorState == BottomSheetBehavior.STATE_EXPANDED}, hasBatteryOptimizationPopup : ${BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)}, TutorialHelper.hasTutorial : ${TutorialHelper.hasTutorial}" }
        // Slides in after a 1000 ms delay over the default 200 ms; any other state slides it out
        // at once.
        if (bottomBehaviorState == BottomSheetBehavior.STATE_EXPANDED && show) offsetAnimator(0F, 1000)
        else offsetAnimator(-1F)
    }

    fun updateOffset(slideOffset: Float) {
        // While the contents are hidden, innerOffset and their position stay unchanged.
        if (!isShow()) return
        innerOffset = slideOffset
        // Example: with height 1000, measuredHeight 300 and slideOffset -0.5, y = 1000 - 150 =
        // 850, halfway between 1000 and 700.
        binding.avtCpCbspLyAttendanceContents.apply {
            // positioned against the height of this popup view, not of the contents
            y = this@BottomSheetPopupView.height - (measuredHeight.toFloat() * (slideOffset + 1))
        }
    }
}
