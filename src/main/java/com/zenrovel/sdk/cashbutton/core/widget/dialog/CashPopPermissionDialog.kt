/*
 * Shows a full-screen popup, closable by back press, that asks the user to grant overlay
 * permission for the cash pop feature. show() does nothing while the activity is finishing.
 * Otherwise it fills two messages with the fixed name literal and wires the close and settings
 * buttons. The settings button opens overlay settings through ZenviTecHelper. The host activity
 * calls onResume when the user returns, and once permission is present it starts the cash pop,
 * dismisses the dialog and runs the callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupCashPopPermissionBinding

internal class CashPopPermissionDialog(private val activity: Activity) :
    BaseCustomDialog<AvtcbLyComponentPopupCashPopPermissionBinding>(
        activity,
        R.style.Zenrovel_Widget_Dialog_Popup
    ),
    View.OnClickListener {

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
        // Unlike CashBoxGuidePopupDialog, back press or an outside touch may close this popup.
        setCancelable(true)
    }

    private fun onPreDialogShow() {
        // The first message takes one format argument and the second takes two, all filled with
        // the same literal.
        binding.avtCpCpcppTvPermissionMessage.text = context.getString(
            R.string.zenrovel_string_cashpop_permission_message, "캐시버튼"
        )
        binding.avtCpCpcppTvPermissionMessage2.text = context.getString(
            R.string.zenrovel_string_cashpop_permission_message2, "캐시버튼", "캐시버튼"
        )
        binding.avtCpCpcppTvPopupClose.setOnClickListener(this)
        binding.avtCpCpcppTvPopupLaunchSetting.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_cpcpp_tv_popup_close -> dismiss()
            R.id.avt_cp_cpcpp_tv_popup_launch_setting -> ZenviTecHelper.startOverlaySetting(activity = activity)
        }
    }

    /**
     * While overlay permission is still missing this does nothing, so the dialog stays open until
     * the user grants permission or closes it. The default callback is empty.
     */
    fun onResume(dismissCallback: () -> Unit = {}) {
        if (ZenviTecHelper.hasOverlayPermissionForCashPop(activity)) {
            ZenviTecHelper.startCashPop(activity.application)
            dismiss()
            dismissCallback.invoke()
        }
    }

    /**
     * The finishing check runs before any binding or show call, so nothing is prepared for a
     * closing activity.
     */
    override fun show() {
        if (activity.isFinishing) {
            LogTracer.i { "CashPopPermissionDialog -> activity.isFinishing" }
            return
        }
        onPreDialogShow()
        super.show()
    }

    companion object {
        internal const val NAME = "CashPopPermissionDialog"
    }
}
