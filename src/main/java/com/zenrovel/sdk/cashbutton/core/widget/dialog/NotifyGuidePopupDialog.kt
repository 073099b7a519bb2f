/*
 * Shows a full-screen, dimmed, cancelable dialog that asks the user to turn on the notification
 * bar, and reports the user's choice to the caller through IPopupAction. Click listeners are
 * attached in show() just before the base class displays the dialog. Tapping close dismisses and
 * reports DISMISS. Tapping the notify view dismisses, reports REQUEST_NOTIFY, then either enables
 * the notification-bar preference and starts CashNotifyService when
 * NotifyHelper.checkAllowPostNotifyPermission passes, or hands off to the permission flow.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupNotifyGuideDialogBinding
import com.zenrovel.sdk.cashbutton.ui.common.permission.AvtNotifyPermissionActivity

internal class NotifyGuidePopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction,
) : BaseCustomDialog<AvtcbLyComponentPopupNotifyGuideDialogBinding>(activity = activity, themeResID = R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {
    init {
        window?.run {
            // The current window attributes are copied first so that only dim, size and animation
            // change; the new set only takes effect once it is assigned back to attributes.
            val windowLayoutParams: WindowManager.LayoutParams = this.let { window ->
                WindowManager.LayoutParams().also { layoutParams ->
                    layoutParams.copyFrom(window.attributes)
                    layoutParams.dimAmount = 0.8f
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
                }
            }
            this.attributes = windowLayoutParams
        }
        // Cancelling with back or an outside touch closes the dialog without going through
        // onClick, so popupAction gets no callback in that case.
        setCancelable(true)
    }

    enum class PopupActionType {
        DISMISS,
        REQUEST_NOTIFY,
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    private fun onPreDialogShow() {
        binding.avtCpCpngTvNotifyOn.setOnClickListener(this)
        binding.avtCpCpngTvPopupClose.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_cpng_tv_popup_close -> {
                dismiss()
                popupAction.onAction(PopupActionType.DISMISS)
            }
            R.id.avt_cp_cpng_tv_notify_on -> {
                // Dismissal comes before the callback and the permission work, so the dialog is
                // gone whichever branch runs.
                dismiss()
                popupAction.onAction(PopupActionType.REQUEST_NOTIFY)
                NotifyHelper.run {
                    when {
                        checkAllowPostNotifyPermission(activity) -> {
                            PrefRepository.Account.allowNotificationBar = true
                            CashNotifyService.start(activity)
                        }
                        else -> {
                            // 설정이 필요한 경우 처리
                            if (!AvtNotifyPermissionActivity.startCheckBuildSdkVersion(activity)) {
                                // Reached only when
                                // AvtNotifyPermissionActivity.startCheckBuildSdkVersion returns
                                // false; the result of the system notification check is passed
                                // straight to Flower.postAppPaused.
                                checkAllowSystemNotification(activity) { isAllow ->
                                    Flower.postAppPaused(isAllow)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners are set on every show; setting them again just replaces the same listener.
     */
    override fun show() {
        onPreDialogShow()
        super.show()
    }

    companion object {
        const val NAME: String = "AttendanceMissionPopupDialog"
    }
}
