/*
 * Collects a phone number during account registration and asks the verification API to send a code
 * to it. The fragment listens to its own phone field for text changes and the keyboard action.
 * Text changes turn the Next button on or off. The keyboard Done action goes through that button's
 * click, so both paths reach requestVerifyCode. parentActivity and loadingDialog are set in
 * onCreate and then used by the listeners and the network callbacks. On success, the number and
 * verification ID go to the activity, which then moves to the code-entry step.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinPhoneVerifyFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

class JoinPhoneVerifyFragment : AppBaseFragment<AvtcbLyAccountJoinPhoneVerifyFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener {
    /**
     * Set by an `as` cast in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    private fun requestVerifyCode() {
        this.loadingDialog.show()
        // Read once before the request, so the number stored on success is the one that was sent,
        // even if the field is edited meanwhile. Trimmed as in onTextChanged.
        val phoneNumber = binding.avtCpAjpvfEtPhoneNumber.text.toString().trim { it <= ' ' }
        ApiVerification.postVerification(
            purposeType = VerificationPurposeType.DEFALUT,
            phoneNumber = phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // The response can arrive after the fragment's view is gone, so UI work is
                    // skipped when isAvailable() is false.
                    if (isAvailable().not()) return
                    loadingDialog.dismiss()
                    // Hands showDialog a lambda that puts focus back on the phone field so the
                    // number can be corrected.
                    failure.showDialog(parentActivity) {
                        binding.avtCpAjpvfEtPhoneNumber.requestFocus()
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (isAvailable().not()) return
                    loadingDialog.dismiss()
                    // Both values are stored on the activity before navigation to the code step is
                    // triggered.
                    parentActivity.updatePhoneNumber(phoneNumber)
                    parentActivity.updateVerificationID(success.verificationID)
                    parentActivity.moveJoinPhoneVerifyCode(true)
                }
            }
        )
    }

    override fun onCompleteViewBinding() {
        binding.apply {
            avtCpAjpvfEtPhoneNumber.setOnEditorActionListener(this@JoinPhoneVerifyFragment)
            avtCpAjpvfEtPhoneNumber.addTextChangedListener(this@JoinPhoneVerifyFragment)
            // Starts disabled, and onTextChanged is the only place that enables it.
            avtCpAjpvfButtonNext.isEnabled = false
            avtCpAjpvfButtonNext.setOnClickListener {
                requestVerifyCode()
            }
            avtCpAjpvfIvActionBack.setOnClickListener {
                parentActivity.moveLobby(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentActivity = activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed in both onStop and onDestroy, and any exception from dismiss is
        // logged instead of propagating.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Clicking only when the button is enabled keeps Done from bypassing the length check.
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.avtCpAjpvfButtonNext.isEnabled) binding.avtCpAjpvfButtonNext.performClick()
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // trim leading and trailing characters up to and including ' '
        val charSequence = s.toString()
        // Walks forward past leading characters with code <= 32, then backward past trailing ones.
        // For "  12345678901 " (length 14), startIndex ends at 2 and endIndex at 12, giving 11
        // characters. For empty or all-whitespace input, startIndex passes endIndex and the result
        // is "", which disables the button.
        var startIndex = 0
        var endIndex = charSequence.length - 1
        var startFlag = false

        while (startIndex <= endIndex) {
            val index = if (startFlag) endIndex else startIndex

            val match = charSequence[index].code <= 32

            if (!startFlag) {
                if (!match) {
                    startFlag = true
                } else {
                    startIndex++
                }
            } else {
                if (!match) {
                    break
                } else {
                    endIndex--
                }
            }
        }
        val inputValue = charSequence.subSequence(startIndex, endIndex + 1).toString()
        // Counts characters, not digits, so any 11 characters between non-whitespace ends enable
        // Next. The line under the field gets one color when valid and another when not.
        if (inputValue.length == 11) {
            binding.avtCpAjpvfButtonNext.isEnabled = true
            binding.avtCpAjpvfLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpAjpvfButtonNext.isEnabled = false
            binding.avtCpAjpvfLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    companion object {
        const val CODE = "00000"
        const val NAME = "JoinPhoneVerifyFragment"
        /**
         * Takes no arguments; the fragment gets everything it needs from its host activity.
         */
        fun createInstance(): JoinPhoneVerifyFragment = JoinPhoneVerifyFragment()
    }
}
