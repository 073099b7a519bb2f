/*
 * Shows a full-screen, non-cancelable popup after a failed password attempt. The title text
 * depends on whether the attempt limit is reached. Constructor values are bound in
 * onPreDialogShow, which show() runs before displaying. The confirm button dismisses the dialog.
 * Every dismiss then calls popupAction.onAction, so the caller learns the popup has closed.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.setGone
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmWrongPasswordDialogBinding

/**
 * failCount and maxCount are only used when isMaxCount is false.
 */
internal class WrongPasswordPopupDialog(
    private val activity: Activity,
    private val failCount: Int,
    private val maxCount: Int,
    private val isMaxCount: Boolean,
    private val popupAction: IPopupAction
) : BaseCustomDialog<AvtCmWrongPasswordDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        window?.run {
            attributes = WindowManager.LayoutParams().let {
                it.copyFrom(attributes)
                it.dimAmount = 0.8f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.windowAnimations = R.style.Zenrovel_Animation_Dialog
                it
            }
        }
        this.setCancelable(false)
    }

    private fun onPreDialogShow() {
        // At the limit, a fixed title is shown and the subtitle is hidden. Otherwise, for example
        // with failCount 2 and maxCount 5, the title is formatted with 2 and the subtitle with 5.
        if (isMaxCount) {
            binding.avtCwpdTvTitle.text = activity.getString(R.string.avt_cm_wrong_password_title_max)
            binding.avtCwpdTvSubTitle.setGone()
        } else {
            binding.avtCwpdTvTitle.text = String.format(activity.getString(R.string.avt_cm_wrong_password_title), failCount)
            binding.avtCwpdTvSubTitle.text = String.format(activity.getString(R.string.avt_cm_wrong_password_sub_title), maxCount)
        }
        val packageName = AppConstants.Setting.AppInfo.name
        // An empty AppConstants.Setting.AppInfo.name selects the generic path text. Any other
        // value is inserted into the app-path text.
        if (packageName.isEmpty()) {
            binding.avtCmWpdTvDescription2.text = activity.getString(R.string.avt_cm_wrong_password_new_path)
        } else {
            binding.avtCmWpdTvDescription2.text = String.format(activity.getString(R.string.avt_cm_wrong_password_new_app_path), packageName)
        }
        binding.avtCmWpdTvConfirm.setOnClickListener {
            this.dismiss()
        }
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }

    override fun dismiss() {
        // Unlike the snooze popup, the window is removed first and the callback follows, so
        // onAction runs after the dialog is gone.
        super.dismiss()
        popupAction.onAction()
    }

    interface IPopupAction {
        fun onAction()
    }

    companion object {
        internal const val NAME = "WrongPasswordPopupDialog"
    }
}
