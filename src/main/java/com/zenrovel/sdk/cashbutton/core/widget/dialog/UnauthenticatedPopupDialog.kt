/*
 * Shows a bottom-anchored, undimmed popup with a service-unavailable message and a snooze button.
 * Tapping that button closes this popup, stores a snooze period of 1000L, and opens the SDK snooze
 * popup for the same activity. That popup gets an empty callback. show() does nothing while the
 * activity is finishing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.ICashButtonSnoozeCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentUnauthenticatedPopupDialogBinding

internal class UnauthenticatedPopupDialog(activity: Activity) :
    BaseCustomDialog<AvtcbLyComponentUnauthenticatedPopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    var activity = activity

    /**
     * Only dimAmount 0f and bottom gravity are changed, so size and animations keep the theme's
     * values.
     */
    init {
        window?.run {
            attributes = WindowManager.LayoutParams().let {
                it.copyFrom(attributes)
                it.dimAmount = 0f
                it.gravity = Gravity.BOTTOM
                it
            }
        }

        setCancelable(true)
    }

    private fun onPreDialogShow() {
        binding.avtCpCupdlTvUnavailable.let {
            // The message resource is formatted with the fixed string as its single argument.
            it.text = context.getString(
                R.string.zenrovel_string_message_error_service_unavailable,
                "\uce90\uc2dc\ubc84\ud2bc"
            )
        }

        binding.avtCpCupdlSnoozeButton.setOnClickListener {
            dismiss()
            // The period is written before showSnoozePopup is called, so any read of the period
            // made while that popup opens sees 1000L.
            PrefRepository.Snooze.period = 1000L
            ZenrovelSDK.showSnoozePopup(activity, true, object :
                    ICashButtonSnoozeCallback {
                    override fun onSuccess() {
                    }
                })
        }

    }

    override fun show() {
        // Showing a dialog on a finishing activity can fail, so the call is skipped entirely.
        if (activity.isFinishing) return
        onPreDialogShow()
        super.show()
    }

    companion object {
        internal const val NAME = "UnauthenticatedPopupDialog"
    }
}
