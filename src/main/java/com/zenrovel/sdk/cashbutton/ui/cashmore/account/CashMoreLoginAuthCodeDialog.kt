/*
 * Shows a full-screen dialog where the user types an auth code, then opens a password dialog whose
 * result sets up the app data and starts the channeling flow. The dialog must be shown through
 * show(), because that method wires the text watcher and the confirm button in onPreDialogShow
 * before the dialog appears. The code field's error state also gates confirm: fewer than six
 * characters sets the error, and confirm returns early while it is set.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonChannelingCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserPasswordCompare
import com.zenrovel.sdk.cashbutton.core.extension.safeFinish
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmLoginAuthCodeDialogBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.CashMorePasswordInputDialog

internal class CashMoreLoginAuthCodeDialog(
    private val activity: Activity
) : BaseCustomDialog<AvtCmLoginAuthCodeDialogBinding>(
    activity,
    R.style.Zenrovel_Material_Dialog
) {
    init {
        // The window fills the screen with a 0.8 dim behind it and uses the dialog animation
        // style. Attributes are copied first so that other window settings are kept.
        window?.apply {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            attributes = layoutParams
        }
        setCancelable(true)
    }

    private fun onPreDialogShow() {
        // The path text format receives an empty string as its argument.
        binding.avtCmLacdTvHelp.text = String.format(activity.getString(R.string.avt_cm_mypage_path), "")
        binding.avtCmLacdTiCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing 12345 gives a length of 5 and sets the length error, and a sixth
                // character clears it. Emptying the field gives 0 and sets the error again.
                val length = if (s.isNullOrEmpty()) 0 else s.length
                if (length < 6) {
                    binding.avtCmLacdTilyCode.error = activity.getString(R.string.avt_cm_login_auth_code_dialog_length_error)
                } else {
                    binding.avtCmLacdTilyCode.error = null
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.avtCmLacdBtConfirm.setOnClickListener btnConfirm@{
            if (binding.avtCmLacdTilyCode.error != null) {
                return@btnConfirm
            }
            // The watcher runs only on text changes, so an untouched empty field has no error yet,
            // and this check catches that case.
            if (binding.avtCmLacdTiCode.text.isNullOrEmpty()) {
                binding.avtCmLacdTilyCode.error = activity.getString(R.string.avt_cm_login_auth_code_dialog_length_error)
                return@btnConfirm
            }

            val authCode = binding.avtCmLacdTiCode.text.toString()
            // When the password dialog returns a result, the channeling callback and app data are
            // assigned before CashButtonConfig.start runs. accountData is set on the newly created
            // appData.
            CashMorePasswordInputDialog(activity, authCode) { result: ResUserPasswordCompare ->
                CashButtonConfig.cashButtonChannelingCallback = object : ICashButtonChannelingCallback {
                    // On success, this dialog is dismissed and the host activity is finished
                    // through safeFinish.
                    override fun onSuccess() {
                        this@CashMoreLoginAuthCodeDialog.dismiss()
                        activity.safeFinish()
                    }

                    override fun onFailure() {
                        // On failure, an error is put on the code field, which keeps confirm
                        // blocked until the text changes to six or more characters.
                        binding.avtCmLacdTilyCode.error = activity.getString(R.string.avt_cm_login_auth_code_dialog_error)
                    }
                }
                CashButtonConfig.appData = ZenrovelAppData(authCode = authCode)
                CashButtonConfig.appData?.accountData = result.makeAccountData()
                CashButtonConfig.start(activity)
            }.show()
        }
    }

    val isShow: Boolean
        get() = isShowing

    override fun show() {
        onPreDialogShow()
        super.show()
    }

    companion object {
        const val NAME = "CashMoreLoginAuthCodeInputDialog"
    }
}
