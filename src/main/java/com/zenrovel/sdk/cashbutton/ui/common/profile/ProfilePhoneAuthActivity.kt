/*
 * Starts a change of the user's phone number. Each edit enables the next button only when the
 * trimmed input is exactly 11 characters long, and recolors the underline to match. Pressing next,
 * or Done while the button is enabled, compares the number with the stored one. A different number
 * is sent for a profile-update verification, and on success ProfilePhoneAuthCodeActivity opens
 * with that number and the returned verification ID.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PhoneNumberParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfilePhoneAuthActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class ProfilePhoneAuthActivity :
    AppBaseActivity<AvtcbLyProfilePhoneAuthActivityBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    View.OnClickListener {

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * The stored-number check runs before the loading dialog is shown, so the matching path has no
     * dialog to dismiss. Only the request path opens it, and both of its callbacks close it.
     */
    private fun requestVerifyCode() {
        val phoneNumber = binding.avtCpPpaaEtPhoneNumber.text.toString().trim { it <= ' ' }
        // The trimmed number is compared with the stored one. A match sends no request: the field
        // is cleared and refocused.
        if (phoneNumber == PrefRepository.Account.phoneNumber) {
            MessageDialogHelper.confirm(this, R.string.zenrovel_string_this_cell_phone_number_is_already_in_use) {
                // Clearing the field fires onTextChanged with an empty value, which disables the
                // next button until 11 characters are entered again.
                binding.avtCpPpaaEtPhoneNumber.setText("")
                binding.avtCpPpaaEtPhoneNumber.requestFocus()
            }.show()
        } else {
            this.loadingDialog.show()
            ApiVerification.postVerification(
                VerificationPurposeType.PROFILE_UPDATE,
                phoneNumber = phoneNumber,
                callback = object : IEnvelopeCallback<ResVerificationCode> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        this@ProfilePhoneAuthActivity.loadingDialog.dismiss()
                        failure.showDialog(this@ProfilePhoneAuthActivity) {
                            binding.avtCpPpaaEtPhoneNumber.requestFocus()
                        }
                    }

                    override fun onSuccess(success: ResVerificationCode) {
                        // The dialog is dismissed before the next screen starts. The number passed
                        // on is the trimmed value that was sent, not the raw field text.
                        this@ProfilePhoneAuthActivity.loadingDialog.dismiss()
                        ProfilePhoneAuthCodeActivity.start(
                            activity = this@ProfilePhoneAuthActivity,
                            PhoneNumberParcel(
                                phoneNumber = phoneNumber,
                                verificationID = success.verificationID
                            ),
                            true
                        )
                    }
                }
            )
        }
    }

    // ViewClickEvent
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ppaa_button_next -> {
                this.requestVerifyCode()
            }
        }
    }

    // ActivityInitAction
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpPpaaHeader.actionBack {
            this@ProfilePhoneAuthActivity.finish()
        }

        // The button is disabled at creation, and onTextChanged enables it once the trimmed input
        // is 11 characters long.
        binding.avtCpPpaaButtonNext.isEnabled = false
        binding.avtCpPpaaButtonNext.setOnClickListener(this)
        binding.avtCpPpaaEtPhoneNumber.setOnEditorActionListener(this)
        binding.avtCpPpaaEtPhoneNumber.addTextChangedListener(this)
    }

    // EditorActionListener
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Done clicks the button only while it is enabled, so a number of the wrong length
                // never reaches requestVerifyCode through the keyboard. Returning false below
                // leaves Done unconsumed.
                if (binding.avtCpPpaaButtonNext.isEnabled) {
                    binding.avtCpPpaaButtonNext.performClick()
                }
            }
        }

        return false
    }

    // TextWatcher
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val value = s.toString().trim { it <= ' ' }
        // Only the length is checked, after characters at or below the space character are trimmed
        // from both ends. For example, "12345678901" enables the button, while "123 4567 8901" is
        // 13 characters, because inner spaces stay, and disables it.
        if (value.length == 11) {
            binding.avtCpPpaaButtonNext.isEnabled = true
            binding.avtCpPpaaLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpPpaaButtonNext.isEnabled = false
            binding.avtCpPpaaLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    companion object {
        const val NAME = "ProfilePhoneAuthActivity"
        const val CODE = "00100"
        /**
         * close defaults to false and is handed to start unchanged. CLEAR_TOP finishes any
         * activities above an existing instance of this screen in the task.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, ProfilePhoneAuthActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(
                intent,
                ActivityTransitionType.NONE.value,
                close,
            )
        }
    }
}
