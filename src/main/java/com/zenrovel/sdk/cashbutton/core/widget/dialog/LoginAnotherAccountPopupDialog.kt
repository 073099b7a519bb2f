/*
 * Full-screen, non-cancelable popup with two buttons, which reports the user's choice through
 * callback. On each show, the description is rebuilt by formatting a string resource with the
 * current app name and newAppName. A click dismisses the popup and then invokes callback: true for
 * the change button, false for the not-change button.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmLoginAnotherAccountDialogBinding

class LoginAnotherAccountPopupDialog(
    private val activity: Activity,
    private val newAppName: String,
    private val callback: (Boolean) -> Unit = {}
) : BaseCustomDialog<AvtCmLoginAnotherAccountDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup),
    View.OnClickListener {

    companion object {
        const val NAME = "LoginAnotherAccountPopupDialog"
    }

    init {
        // Back and outside touches do not close the popup, so only the two buttons dismiss it.
        setCancelable(false)

        binding.avtCmLaadTvNotChange.setOnClickListener(this)
        binding.avtCmLaadTvChange.setOnClickListener(this)

        window?.let {
            // Copies the current window attributes and then overrides them: full-screen size, 80%
            // dim behind, and the popup animation style.
            val wlp = WindowManager.LayoutParams().apply {
                copyFrom(it.attributes)
                dimAmount = 0.80f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.Zenrovel_Animation_Dialog
            }
            it.attributes = wlp
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onPreDialogShow() {
        // The first format argument falls back to partnerAppName() when
        // AppConstants.Setting.AppInfo.name is empty. newAppName is the second argument.
        binding.avtCmLaadTvDescription.text = activity.getString(R.string.avt_cm_login_another_account_popup_description).format(
            AppConstants.Setting.AppInfo.name.ifEmpty { activity.partnerAppName() },
            newAppName
        ).toHtml
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.avtCmLaadTvChange -> {
                    // The popup is dismissed before the callback runs, so it is already closed
                    // when the callback executes.
                    dismiss()
                    callback.invoke(true)
                }
                R.id.avtCmLaadTvNotChange -> {
                    dismiss()
                    callback.invoke(false)
                }
            }
        }
    }

    // The text is rebuilt before every show, so a change to AppInfo.name between shows is
    // reflected.
    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
