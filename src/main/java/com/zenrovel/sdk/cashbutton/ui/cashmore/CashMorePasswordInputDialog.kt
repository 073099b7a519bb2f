package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.app.Activity
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserPasswordCompare
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmPasswordInputDialogBinding

/**
 * Second step of the auth-code login (CashMoreLoginAuthCodeDialog): the account's password. The
 * server checks it against the auth code; on success the account it opens goes to onResult and
 * the dialog closes, otherwise the server's message shows under the field.
 */
internal class CashMorePasswordInputDialog(
    private val activity: Activity,
    private val authCode: String,
    private val onResult: (ResUserPasswordCompare) -> Unit
) : BaseCustomDialog<AvtCmPasswordInputDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        window?.apply {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
        setCancelable(true)
        binding.avtCmPidButtonConfirm.setOnClickListener {
            val password = binding.avtCmPidEtPassword.text.toString()
            if (password.isEmpty()) {
                binding.avtCmPidTvError.setText(R.string.avt_cm_password_input_dialog_empty_error)
            } else {
                requestPasswordCompare(password)
            }
        }
    }

    private fun requestPasswordCompare(password: String) {
        binding.avtCmPidButtonConfirm.isEnabled = false
        ApiAccount.postPasswordCompare(authCode, password, object : IEnvelopeCallback<ResUserPasswordCompare> {
            override fun onSuccess(success: ResUserPasswordCompare) {
                dismiss()
                onResult(success)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCmPidButtonConfirm.isEnabled = true
                binding.avtCmPidTvError.text = failure.toMessage
            }
        })
    }
}
