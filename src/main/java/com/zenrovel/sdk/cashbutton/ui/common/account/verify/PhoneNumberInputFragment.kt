/*
 * Collects a phone number, keeps the next button enabled only while the trimmed text is exactly 11
 * characters long, and requests a verification code for that number. Text changes go through
 * onTextChanged, which toggles the button and the underline color. The keyboard's done action and
 * the button click both end in requestVerifyCode. On success the number and the returned
 * verification ID are stored on the hosting VerifyPhoneNumberActivity before it moves on to the
 * code screen, so the host must be that activity. The loading dialog is created in onCreate and
 * dismissed on a response, on stop and on destroy.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.verify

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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

/**
 * Registers itself as both the text watcher and the editor-action listener of the phone field, so
 * the TextWatcher callbacks and onEditorAction below are all driven by that one field.
 */
internal class PhoneNumberInputFragment : AppBaseFragment<AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding>(), TextWatcher, TextView.OnEditorActionListener {

    companion object {
        const val NAME = "PhoneNumberInputFragment"
        const val CODE = "00000"
        fun createInstance(): PhoneNumberInputFragment = PhoneNumberInputFragment()
    }

    private lateinit var parentActivity: VerifyPhoneNumberActivity
    private lateinit var loadingDialog: LoadingDialog

    /**
     * The next button starts disabled, so nothing can be sent until onTextChanged has seen a valid
     * length.
     */
    override fun onCompleteViewBinding() = with(binding) {
        avtCpAvpnifEtPhoneNumber.setOnEditorActionListener(this@PhoneNumberInputFragment)
        avtCpAvpnifEtPhoneNumber.addTextChangedListener(this@PhoneNumberInputFragment)

        avtCpAvpnifButtonNext.isEnabled = false
        avtCpAvpnifButtonNext.setOnClickListener { this@PhoneNumberInputFragment.requestVerifyCode() }

        avtCpAvpnifIvActionClose.setOnClickListener { parentActivity.closeActivity() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the fragment is attached to any other activity. parentActivity is
        // then used for the dialog, the close button and handing back the result.
        parentActivity = activity as VerifyPhoneNumberActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()

        // A dismiss failure is caught and logged so that a dialog problem cannot break the
        // lifecycle call.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "PhoneNumberInputFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "PhoneNumberInputFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = with(binding) {
        // Done only forwards to the button when the button is enabled, so the length rule holds
        // for both ways of sending. Returning false lets the editor's default action still run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (avtCpAvpnifButtonNext.isEnabled) {
                avtCpAvpnifButtonNext.performClick()
            }
        }
        false
    }

    override fun onStop() {
        super.onStop()

        // Same guarded dismiss as in onDestroy, so the dialog does not stay up while the screen is
        // stopped.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "PhoneNumberInputFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "PhoneNumberInputFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = with(binding) {
        // Characters at or below a space are trimmed before counting. For example, " 01012345678 "
        // counts 11 and enables the button, while 10 or 12 characters disable it and switch the
        // underline to the other color.
        if (s.toString().trim { it <= ' ' }.length == 11) {
            avtCpAvpnifButtonNext.isEnabled = true
            avtCpAvpnifLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            avtCpAvpnifButtonNext.isEnabled = false
            avtCpAvpnifLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }
    override fun afterTextChanged(s: Editable?) = Unit

    private fun requestVerifyCode() {
        loadingDialog.show()
        // Sends the field text in the same trimmed form checked in onTextChanged. It
        // is captured here so onSuccess stores the number that was actually sent.
        val phoneNumber = binding.avtCpAvpnifEtPhoneNumber.text.toString().trim { it <= ' ' }
        // Both callbacks return early when isAvailable() is false, and then leave the dialog and
        // the parent untouched for that response.
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (!isAvailable()) return

                loadingDialog.dismiss()
                // Once the failure dialog is handled, focus goes back to the phone field for
                // another try.
                failure.showDialog(parentActivity) { binding.avtCpAvpnifEtPhoneNumber.requestFocus() }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (!isAvailable()) return

                loadingDialog.dismiss()
                // The number and the ID are stored before navigating, so the code screen created
                // by movePhoneNumberCode can read them from the activity.
                parentActivity.updatePhoneNumber(phoneNumber)
                parentActivity.updateVerificationID(success.verificationID)
                parentActivity.movePhoneNumberCode(isForward = true)
            }
        })
    }
}
