/*
 * Full-screen, non-cancelable popup that shows a guide image with close and settings buttons. On
 * each show, the image and click listeners are bound, but only if the activity is not finishing.
 * Close dismisses the popup and reports DISMISS to IPopupAction. The settings button dismisses it,
 * calls NotifyHelper.startSystemSettingDetail and then reports LANDING.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupNotificationSettingDialogBinding

class NotificationSettingPopupDialog(private val activity: Activity, private val popupAction: IPopupAction) : BaseCustomDialog<AvtcbLyComponentPopupNotificationSettingDialogBinding>(
    activity,
    R.style.Zenrovel_Widget_Dialog_Popup
), View.OnClickListener {

    companion object {
        const val NAME = "AttendanceMissionPopupDialog"
    }

    /**
     * The outcome passed to IPopupAction: DISMISS from the close button, LANDING from the settings
     * button.
     */
    enum class PopupActionType { DISMISS, LANDING }

    init {
        window?.let {
            // Same window setup as the other popups: full-screen size, 80% dim behind, and the
            // popup animation.
            val wlp = WindowManager.LayoutParams().apply {
                copyFrom(it.attributes)
                dimAmount = 0.80f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.Zenrovel_Animation_Dialog
            }
            it.attributes = wlp
        }
        setCancelable(false)
    }

    /**
     * Listeners are attached here rather than in init, so the buttons have no handlers until the
     * first show.
     */
    private fun onPreDialogShow() {
        binding.avtCpCpnsIvPopupNoticeContent.setImageResource(R.drawable.avtcb_ir_cash_box_guide2)

        binding.avtCpCpnsTvPopupClose.setOnClickListener(this)
        binding.avtCpCpnsTvPopupLaunchSetting.setOnClickListener(this)
    }

    /**
     * While the activity is finishing, neither the binding nor the show happens.
     */
    override fun show() {
        if (!activity.isFinishing) {
            onPreDialogShow()
            super.show()
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.avt_cp_cpns_tv_popup_close -> {
                    // The dismiss is skipped while the activity is finishing, but DISMISS is still
                    // reported.
                    if (!activity.isFinishing) {
                        super.dismiss()
                    }
                    popupAction.onAction(PopupActionType.DISMISS)
                }
                R.id.avt_cp_cpns_tv_popup_launch_setting -> {
                    if (!activity.isFinishing) {
                        super.dismiss()
                    }
                    // Runs even when the activity is finishing, and before LANDING is reported.
                    NotifyHelper.startSystemSettingDetail(activity)
                    popupAction.onAction(PopupActionType.LANDING)
                }
            }
        }
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }
}
