/*
 * Collects a phone number for account recovery and requests a verification code for it. The
 * fragment listens to its own phone field as text watcher and editor-action listener. The Next
 * button is enabled only while the trimmed text is exactly 11 characters long. Next, or the
 * keyboard's Done action while Next is enabled, sends the number with the RECOVERY purpose. A
 * success hands the number and verification ID to the host AccountRegisterActivity and moves to
 * the code step. A failure shows an error dialog and puts focus back on the field.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

class RecoveryPhoneVerifyFragment :
    AppBaseFragment<AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener {

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The unchecked cast throws if the fragment is attached to any other activity. Every later
        // listener and callback relies on this field being set here.
        parentActivity = (activity as AccountRegisterActivity)
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCompleteViewBinding() {
        binding.avtCpArpvfEtPhoneNumber.setOnEditorActionListener(this)
        binding.avtCpArpvfEtPhoneNumber.addTextChangedListener(this)
        // Starts disabled so an untouched field cannot be submitted; only onTextChanged turns it
        // on.
        binding.avtCpArpvfButtonNext.isEnabled = false
        binding.avtCpArpvfButtonNext.setOnClickListener {
            requestVerifyCode()
        }
        binding.avtCpArpvfIvActionBack.setOnClickListener {
            parentActivity.moveRecovery(false)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Done reuses the Next click path only when the length rule already passed. The
                // method returns false in all cases, so the action is never consumed and the
                // keyboard's default handling still runs.
                if (binding.avtCpArpvfButtonNext.isEnabled) {
                    binding.avtCpArpvfButtonNext.performClick()
                }
                return false
            }
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only the length is checked, not the characters. For example, " 12345678901 " trims to 11
        // characters and enables Next. A null sequence becomes the text "null", which has 4
        // characters and so disables Next.
        if ("${s?.trim()}".length == 11) {
            binding.avtCpArpvfButtonNext.isEnabled = true
            binding.avtCpArpvfLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpArpvfButtonNext.isEnabled = false
            binding.avtCpArpvfLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onStop() {
        super.onStop()
        // onStop and onDestroy may both dismiss the same dialog, so any exception is logged and
        // dropped.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryPhoneVerifyFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (ignored: Exception) {
            LogTracer.e { "RecoveryPhoneVerifyFragment -> onStop -> dismiss -> error -> ${ignored.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryPhoneVerifyFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (ignored: Exception) {
            LogTracer.e { "RecoveryPhoneVerifyFragment -> onDestroy -> dismiss -> error -> ${ignored.message}" }
        }
    }

    private fun requestVerifyCode() {
        // The dialog stays open until a callback that passes isAvailable dismisses it, or until
        // onStop or onDestroy does.
        loadingDialog.show()
        // Sends the trimmed field text, the same value checked in onTextChanged.
        val phoneNumber = binding.avtCpArpvfEtPhoneNumber.text.toString().trim()

        ApiVerification.postVerification(
            VerificationPurposeType.RECOVERY,
            phoneNumber,
            object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // The response is asynchronous. If the fragment is no longer available, the
                    // callback does nothing, not even dismiss the dialog.
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // The lambda given to showDialog returns focus to the phone field so the
                        // user can correct the number.
                        failure.showDialog(parentActivity) {
                            binding.avtCpArpvfEtPhoneNumber.requestFocus()
                        }
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // Both values are given to the host before
                        // moveRecoveryPhoneVerifyCode(true) is called.
                        parentActivity.updatePhoneNumber(phoneNumber)
                        parentActivity.updateVerificationID(success.verificationID)
                        parentActivity.moveRecoveryPhoneVerifyCode(true)
                    }
                }
            }
        )
    }

    companion object {
        const val NAME = "RecoveryPhoneVerifyFragment"
        const val CODE = "00000"

        fun createInstance(): RecoveryPhoneVerifyFragment {
            return RecoveryPhoneVerifyFragment()
        }
    }
}
