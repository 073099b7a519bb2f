/*
 * Shows a tappable attendance-box button whose frame and quantity text reflect whether the box is
 * available, and decides whether the whole view is visible. The constructor runs
 * updateAttendanceBoxAvailable once, so the first state comes from AppConstants and AppDataStore
 * at creation. Callers must call it again whenever those values change. Click handling is wired
 * separately through action and does not depend on visibility.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentAttendanceBoxButtonBinding

class AttendanceBoxButtonView : BaseButtonView<AvtcbLyComponentAttendanceBoxButtonBinding> {

    companion object {
        const val NAME = "AttendanceBoxButtonView"
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        updateAttendanceBoxAvailable()
    }

    /**
     * Clicks go through setOnClickWithDebounce rather than a plain listener, so callback runs only
     * through that helper.
     */
    fun action(callback: () -> Unit) {
        setOnClickWithDebounce {
            callback()
        }
    }

    /**
     * The view is hidden whenever the attendance-box feature is off, even with forceShow true,
     * because isShow is only reassigned inside the feature check. Otherwise it is shown if
     * forceShow is set, or if the box is available and the coin balance is exactly 0. For example,
     * available with balance 5 hides it, and balance 0 shows it.
     */
    fun updateAttendanceBoxAvailable(forceShow: Boolean = false, callback: ((Boolean) -> Unit) = {}) {
        var isShow = false
        if (AppConstants.Setting.AttendanceBox.useAttendanceBox) {
            // Drawable and text are refreshed only while the feature is on; when it is off, they
            // keep whatever was set before.
            binding.avtCpCabblAttendanceBoxFrame.setBackgroundResource(
                if (AppDataStore.AttendanceBox.isAvailable) {
                    R.drawable.avtcb_vd_attendance_box_button
                } else {
                    R.drawable.avtcb_vd_attendance_box_button_off
                }
            )
            binding.avtCpCabblAttendanceBoxQuantity.text = if (AppDataStore.AttendanceBox.isAvailable) context.getString(R.string.zenrovel_string_box_button_quantity) else context.getString(R.string.zenrovel_string_box_button_quantity_empty)

            isShow = forceShow || (AppDataStore.AttendanceBox.isAvailable && AppDataStore.Coin.balance == 0)
        }
        LogTracer.i { "$NAME -> forceShow : $forceShow, isShow : $isShow useAttendanceBox -> ${AppConstants.Setting.AttendanceBox.useAttendanceBox} , isAvailable -> ${AppDataStore.AttendanceBox.isAvailable} AppDataStore.Coin.balance : ${AppDataStore.Coin.balance}" }

        this.toVisible(isShow)
        // callback receives the same visibility decision that was just applied.
        callback(isShow)
    }
}
