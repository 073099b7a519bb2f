/*
 * Runs the phone-code step of account recovery: it shows a six-box code entry and a three-minute
 * countdown, and it confirms the typed code with the server before fetching the recovery result.
 * onCreate requires the host's phone number and verification ID, and onCompleteViewBinding wires
 * the views and starts the timer. Typing enables confirm, and confirming calls putVerification and
 * then postRecovery, which ends in either an email notice or a stored recovery code. Both outcomes
 * call moveRecovery(true). The timer and the timerExpired flag are shared by the code-entry,
 * confirm and resend paths.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import kotlin.math.ceil

class RecoveryPhoneVerifyCodeFragment :
    AppBaseFragment<AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    View.OnClickListener {
    /**
     * Assigned in onCreate by casting the host activity, so the fragment must be hosted by
     * AccountRegisterActivity or the cast throws.
     */
    lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Starts false, turns true when the timer finishes or is stopped, and turns back to false on
     * every tick; onTextChanged reads it to keep confirm off for an expired code.
     */
    private var timerExpired: Boolean = false
    private var countDownTimer: CountDownTimer? = null

    /**
     * Counted in seconds: resend is enabled only once fewer than 30 seconds remain, which is 150
     * seconds after the timer starts.
     */
    private val retryTime = 30
    /**
     * Countdown length in milliseconds, here 180,000, which is three minutes.
     */
    private val expireTime = 3 * 60 * 1000L

    /**
     * Holds the six code boxes in display order, filled in onCompleteViewBinding; bindVerifyCode
     * maps character index i to box i, so the order must stay as it is.
     */
    private val arrTextView = ArrayList<TextView>()

    /**
     * For example, "1234" fills boxes 1 to 4 and blanks boxes 5 and 6. Characters past the sixth
     * are never shown because only the existing boxes are visited.
     */
    private fun bindVerifyCode(inputCode: String) {
        val array = inputCode.toCharArray()
        val arrayLast = array.size
        arrTextView.forEachIndexed { index, textView ->
            when {
                arrayLast > index -> textView.text = array[index].toString()
                else -> textView.text = ""
            }
        }
    }

    /**
     * Stores the returned code on the host before moving on, so the next recovery step can read it
     * from there.
     */
    private fun completeByRecoveryCode(recoveryCode: String) {
        parentActivity.updateRecoveryCode(recoveryCode)
        parentActivity.moveRecovery(true)
    }

    /**
     * The dialog's confirm action is what advances the flow, so the screen stays until the user
     * acknowledges the email notice.
     */
    private fun completeByRecoveryEmail(email: String) {
        MessageDialogHelper.confirm(
            parentActivity,
            getString(R.string.zenrovel_string_account_recovery_code_send_by_email).format(email)
        ) {
            parentActivity.moveRecovery(true)
        }.show()
    }

    @Suppress("DEPRECATION")
    private fun requestFindRecoveryCode() {
        loadingDialog.show()
        // The email result is checked first, so a response with both fields set takes the email
        // path. If both are empty, the loading dialog closes and no navigation happens.
        ApiAccount.postRecovery(parentActivity.phoneNumber, object : IEnvelopeCallback<ResUserRecovery> {
            override fun onFailure(failure: EnvelopeFailure) {
                // The loading dialog stays up if the fragment is gone, and onStop and onDestroy
                // dismiss it instead.
                if (isAvailable().not()) {
                    return
                }
                loadingDialog.dismiss()
                failure.showDialog(parentActivity) {
                    // On failure the host's recovery state is cleared and the flow returns to the
                    // phone-entry step.
                    parentActivity.resetRecovery()
                    parentActivity.moveRecoveryPhoneVerify(false)
                }
            }

            override fun onSuccess(success: ResUserRecovery) {
                if (isAvailable().not()) {
                    return
                }
                loadingDialog.dismiss()
                if (success.email.isNotEmpty()) {
                    completeByRecoveryEmail(success.email)
                    return
                }
                if (success.recoveryCode.isNotEmpty()) {
                    completeByRecoveryCode(success.recoveryCode)
                    return
                }
            }
        })
    }

    private fun requestVerifyCode() {
        // The old timer is stopped first, so the stale countdown cannot keep writing the label
        // while a new code is requested. Clearing the input also disables confirm through
        // onTextChanged.
        verificationTimerStop()
        binding.avtCpArpvcfTvTimer.text = ""
        binding.avtCpArpvcfEtVerifyCode.setText("")
        binding.avtCpArpvcfButtonResend.isEnabled = false

        ApiVerification.postVerification(
            VerificationPurposeType.RECOVERY,
            parentActivity.phoneNumber,
            object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable().not()) {
                        return
                    }
                    failure.showDialog(parentActivity) {
                        // Restores the prompt and resend button only after the failure dialog is
                        // acknowledged.
                        binding.avtCpArpvcfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        binding.avtCpArpvcfButtonResend.isEnabled = true
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (isAvailable().not()) {
                        return
                    }
                    // The new verification ID replaces the one confirm will send, and the
                    // countdown restarts from three minutes.
                    parentActivity.updateVerificationID(success.verificationID)
                    verificationTimerStart()
                }
            }
        )
    }

    private fun requestVerifyCodeConfirm() {
        val verificationCode = binding.avtCpArpvcfEtVerifyCode.text.toString()
        // Sends the verification ID held by the host together with whatever the field currently
        // contains. Confirm is only enabled for six characters, and the IME action checks the same
        // button state.
        ApiVerification.putVerification(
            parentActivity.verificationID,
            verificationCode,
            object : IEnvelopeCallback<ResVerify> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable().not()) {
                        return
                    }
                    failure.showDialog(parentActivity) {
                        // Clearing the field blanks the boxes and disables confirm through
                        // onTextChanged, while the countdown keeps running.
                        binding.avtCpArpvcfEtVerifyCode.setText("")
                    }
                }

                override fun onSuccess(success: ResVerify) {
                    if (isAvailable().not()) {
                        return
                    }
                    // Stopping the timer also sets timerExpired, so editing the field afterwards
                    // leaves confirm disabled.
                    verificationTimerStop()
                    requestFindRecoveryCode()
                }
            }
        )
    }

    private fun verificationTimerStart() {
        // Any running timer is cancelled before a new one is created, so two countdowns never
        // update the same label.
        @Suppress("DEPRECATION")
        countDownTimer?.cancel()
        countDownTimer = null
        @Suppress("DEPRECATION")
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onFinish() {
                try {
                    if (isAvailable()) {
                        timerExpired = true
                        binding.avtCpArpvcfButtonConfirm.isEnabled = false
                        binding.avtCpArpvcfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (isAvailable().not()) {
                        return
                    }
                    timerExpired = false
                    // Rounds up, so 179,600 ms shows as 180 seconds, displayed as 03 and 00. The
                    // label reaches zero only at onFinish.
                    val timer = ceil(millisUntilFinished / 1000.0).toInt()
                    // The more-info link appears once fewer than 150 seconds remain, which is 30
                    // seconds after the start.
                    binding.avtCpAjpvcfTvMoreInfo.toVisible(timer < 30 * 5)
                    binding.avtCpArpvcfTvTimer.text = "%02d분 %02d초".format(timer / 60, timer % 60)
                    binding.avtCpArpvcfButtonResend.isEnabled = (timer < retryTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.also {
            // The timer is only started while the fragment is available; otherwise it is created
            // but never runs.
            if (isAvailable()) {
                it.start()
            }
        }
    }

    private fun verificationTimerStop() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
            timerExpired = true
        } catch (e: Exception) {
            LogTracer.e { "RecoveryPhoneVerifyCodeFragment -> verificationTimerStop -> error -> ${e.message}" }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_arpvcf_button_confirm -> {
                requestVerifyCodeConfirm()
            }

            R.id.avt_cp_arpvcf_button_resend -> {
                requestVerifyCode()
            }

            // Tapping anywhere on the box row focuses the hidden input field and asks the input
            // method to show the keyboard.
            R.id.avt_cp_arpvcf_ly_code_container -> {
                binding.avtCpArpvcfEtVerifyCode.requestFocus()
                parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE).run {
                    this as InputMethodManager
                    showSoftInput(binding.avtCpArpvcfEtVerifyCode, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            R.id.avt_cp_ajpvcf_tv_more_info -> {
                // Opens the notice screen with this class's fixed notice identifier.
                NoticeViewActivity.start(parentActivity, NoticeParcel(NOTICE_PHONE_VERIFY))
            }
        }
    }

    /**
     * Also starts the first countdown, because the code is taken to have been sent before this
     * screen opens.
     */
    override fun onCompleteViewBinding() {
        arrTextView.add(binding.avtCpArpvcfTvCode1)
        arrTextView.add(binding.avtCpArpvcfTvCode2)
        arrTextView.add(binding.avtCpArpvcfTvCode3)
        arrTextView.add(binding.avtCpArpvcfTvCode4)
        arrTextView.add(binding.avtCpArpvcfTvCode5)
        arrTextView.add(binding.avtCpArpvcfTvCode6)
        binding.avtCpAjpvcfTvMoreInfo.setOnClickListener(this)
        binding.avtCpArpvcfLyCodeContainer.setOnClickListener(this)
        binding.avtCpArpvcfEtVerifyCode.setOnEditorActionListener(this)
        binding.apply {
            avtCpArpvcfEtVerifyCode.addTextChangedListener(this@RecoveryPhoneVerifyCodeFragment)
        }
        binding.avtCpArpvcfButtonConfirm.setOnClickListener(this)
        binding.avtCpArpvcfButtonResend.setOnClickListener(this)
        binding.avtCpArpvcfTvPhoneNumber.apply {
            text = getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent).format(parentActivity.phoneNumber.makePhoneNumberFormat())
        }
        verificationTimerStart()
        binding.avtCpArpvcfIvActionBack.setOnClickListener {
            parentActivity.moveRecoveryPhoneVerify(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = (activity as AccountRegisterActivity)
        loadingDialog = LoadingDialog(parentActivity)
        // Both values come from the previous step. If either is missing, an error dialog sends the
        // user back to phone verification.
        if (parentActivity.phoneNumber.isNotEmpty() && parentActivity.verificationID.isNotEmpty()) {
            return
        }
        MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_error_common) {
            parentActivity.moveRecoveryPhoneVerify(false)
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryPhoneVerifyCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "RecoveryPhoneVerifyCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDetach() {
        // Cancelling here stops ticks from reaching the binding after the fragment leaves its
        // host.
        @Suppress("DEPRECATION")
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done on the keyboard acts like the confirm button only when that button is enabled.
        // Returning false leaves the action unconsumed, so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.avtCpArpvcfButtonConfirm.isEnabled) {
            binding.avtCpArpvcfButtonConfirm.performClick()
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            // Dismissing here covers callbacks that returned early without closing the loading
            // dialog.
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryPhoneVerifyCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "RecoveryPhoneVerifyCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Strips spaces and control characters from both ends; confirm is enabled only for exactly
        // six remaining characters while the code has not expired.
        val inputCode = s.toString().trim { it -> it <= ' ' }
        binding.avtCpArpvcfButtonConfirm.isEnabled = inputCode.length == 6 && !timerExpired
        bindVerifyCode(inputCode)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val NAME = "RecoveryPhoneVerifyCodeFragment"
        const val CODE = "00000"
        private const val NOTICE_PHONE_VERIFY = "9694843ad16945d6bb198a623fb19f4b"
        fun createInstance(): RecoveryPhoneVerifyCodeFragment {
            return RecoveryPhoneVerifyCodeFragment()
        }
    }
}
