/*
 * Shows a full-screen popup that back press cannot close, where the user switches the
 * notification-bar service on or off, and reports closing through IPopupAction. show() first runs
 * onPreDialogShow, which matches the switch and the notify-service row to the stored
 * allowNotificationBar preference and to the post-notification permission, and then shows the
 * dialog. If either step throws, the error is logged and the dialog does not appear. The switch
 * listener writes the preference and starts or stops CashNotifyService. When permission is
 * missing, it instead closes the popup and sends the user toward a permission screen. The host
 * activity must call onResume so that a permission lost after the switch was turned on clears the
 * preference and closes the dialog.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashBoxGuidePopupDialogBinding
import com.zenrovel.sdk.cashbutton.ui.common.permission.AvtNotifyPermissionActivity

internal class CashBoxGuidePopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction
) : BaseCustomDialog<AvtcbLyComponentCashBoxGuidePopupDialogBinding>(
    activity,
    R.style.Zenrovel_Widget_Dialog_Popup
), View.OnClickListener {

    /**
     * The attributes are copied, changed and assigned back as a whole, because the assignment is
     * what applies them to the window. The popup gets a 0.8 dim, fills the screen and uses the
     * dialog animation style.
     */
    init {
        window?.let {
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(it.attributes)
            lp.dimAmount = 0.8f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = lp
        }
        // Back press and outside touches do not close this popup. It closes only through the close
        // icon, the switch path or onResume.
        setCancelable(false)
    }

    /**
     * The caller sets this flag before show(). When it is true, onPreDialogShow shows a toast
     * whose message is formatted with the fixed name literal.
     */
    var showNotiMessage: Boolean = false

    private fun onPreDialogShow() {
        if (showNotiMessage) {
            activity.showToast(
                context.getString(R.string.zenrovel_string_cash_box_toast_turn_on_notify_service)
                    .format("캐시버튼")
            )
        }
        // The notify-service row is hidden only when the preference is on and permission is
        // granted. If the preference is on but permission is missing, the preference is reset
        // first so the switch below shows off. For example, allowNotificationBar true with
        // permission denied leads to the preference becoming false, the row visible and the switch
        // unchecked.
        val accountPref = PrefRepository.Account
        if (accountPref.allowNotificationBar) {
            if (NotifyHelper.checkAllowPostNotifyPermission(context)) {
                binding.avtCpCbgupLyNotifyService.visibility = View.GONE
            } else {
                accountPref.allowNotificationBar = false
                binding.avtCpCbgupLyNotifyService.visibility = View.VISIBLE
            }
        } else {
            binding.avtCpCbgupLyNotifyService.visibility = View.VISIBLE
        }
        binding.avtCpCbgupSwitchNotifyService.trackTintList = ContextCompat.getColorStateList(
            context, R.color.avtcb_color_button_cdd5ff_d8d8d8
        )
        // On a first show the listener is not yet attached when isChecked is set here, so this
        // initial value does not start or stop the service.
        binding.avtCpCbgupSwitchNotifyService.isChecked = accountPref.allowNotificationBar
        binding.avtCpCbgupSwitchNotifyService.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // check allow : post notification
                if (NotifyHelper.checkAllowPostNotifyPermission(activity)) {
                    // change preference value
                    PrefRepository.Account.allowNotificationBar = true
                    // service start : notify service
                    CashNotifyService.start(activity)
                    // This records that permission was granted when the switch turned on, and
                    // onResume compares against it.
                    beforeSystemNotifyCheck = true
                } else {
                    // The popup closes first. The permission activity is then started, and if
                    // startCheckBuildSdkVersion returns false, the system-notification check runs
                    // instead with Flower.postAppPaused as its callback.
                    dismiss()
                    // setting display : notification event
                    if (!AvtNotifyPermissionActivity.startCheckBuildSdkVersion(activity)) {
                        NotifyHelper.checkAllowSystemNotification(activity) {
                            Flower.postAppPaused(it)
                        }
                    }
                }
            } else {
                // change preference value
                PrefRepository.Account.allowNotificationBar = false
                CashNotifyService.stop(activity)
            }
        }
        binding.avtCpCcbgpIvClose.setOnClickListener(this)
        // This snackbar is only informational, and the popup is still prepared and shown.
        if (!AppDataStore.CashBox.isAvailable) {
            val messageRes = R.string.zenrovel_string_cash_box_toast_is_not_available_info_message
            activity.showSnackBar(messageRes)
        }
    }

    /**
     * Only the close icon is registered with this listener. It dismisses the popup and then
     * reports DISMISS to the caller.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_ccbgp_iv_close -> {
                dismiss()
                popupAction.onAction(PopupActionType.DISMISS)
            }
        }
    }

    private var beforeSystemNotifyCheck: Boolean = false
    private var currentSystemNotifyCheck: Boolean = false

    /**
     * The method acts only when permission changed from the granted state recorded by the switch
     * to not granted. For example, before true and current false clears the preference and
     * dismisses the popup. Before false and current true does nothing, and beforeSystemNotifyCheck
     * is not updated here.
     */
    fun onResume() {
        if (activity.isFinishing) return
        currentSystemNotifyCheck = NotifyHelper.checkAllowPostNotifyPermission(activity)
        if (beforeSystemNotifyCheck != currentSystemNotifyCheck) {
            if (!currentSystemNotifyCheck) {
                PrefRepository.Account.allowNotificationBar = false
                if (this.isShowing) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Exceptions from preparing or showing are logged under NAME and swallowed, so the caller gets
     * no signal that the dialog never appeared.
     */
    override fun show() {
        try {
            onPreDialogShow()
            super.show()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> show -> Exception { ${e.message} }" }
        }
    }

    /**
     * This class itself only ever sends DISMISS.
     */
    enum class PopupActionType {
        DISMISS,
        LANDING,
    }

    fun interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    companion object {
        internal const val NAME = "CashBoxGuidePopupDialog"
    }
}
