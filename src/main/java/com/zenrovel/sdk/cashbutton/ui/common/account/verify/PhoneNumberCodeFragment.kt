/*
 * Drives the screen where the user enters the verification code sent to the phone number held by
 * the parent VerifyPhoneNumberActivity, then records that number on the account. onCreate binds
 * the parent activity and loading dialog, and onCompleteViewBinding wires the listeners and starts
 * a countdown. Each edit is trimmed, mirrored into six single-character views and gates the
 * confirm button. Confirm sends the code with the activity's verificationID; on success the number
 * is written to the profile, saved to preferences and the activity closes. Resend requests a new
 * verificationID and restarts the countdown. The flag timerExpired, shared by the timer, the
 * resend path and the text watcher, decides whether confirm can be enabled.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.verify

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
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

class PhoneNumberCodeFragment : AppBaseFragment<AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    View.OnClickListener {

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "PhoneNumberCodeFragment"
        fun createInstance(): PhoneNumberCodeFragment = PhoneNumberCodeFragment()
    }

    /**
     * Set in onCreate, before the view is bound; every network callback depends on both fields.
     */
    lateinit var loadingDialog: LoadingDialog
    lateinit var parentActivity: VerifyPhoneNumberActivity

    private var countDownTimer: CountDownTimer? = null
    /**
     * True once the countdown finishes or is stopped; onTextChanged reads it to keep confirm
     * disabled for an expired code.
     */
    private var timerExpired: Boolean = false
    /**
     * In seconds: resend turns on once fewer than 30 of the 180 seconds remain, that is after 150
     * seconds.
     */
    private val retryTime: Int = 30
    /**
     * 180 seconds in milliseconds.
     */
    private val expireTime: Long = 180 * 1000
    /**
     * Filled in onCompleteViewBinding in display order, so index 0 shows the first character.
     */
    private val arrTextView = ArrayList<TextView>()

    /**
     * Walks the views, not the input, so characters past the sixth are dropped. For "12", views 1
     * and 2 show "1" and "2" and the other four are cleared.
     */
    private fun bindVerifyCode(inputCode: String) {
        val verifyCode = inputCode.toCharArray()
        val codeLength = verifyCode.size
        arrTextView.forEachIndexed { index, textView ->
            if (codeLength > index) {
                textView.text = verifyCode[index].toString()
            } else {
                textView.text = ""
            }
        }
    }

    /**
     * Saves the number as verified on the account. nextWork runs on both paths, after the dialog
     * or snackbar is closed. On failure, clearing the field also disables confirm through
     * onTextChanged.
     */
    private fun requestPhoneNumber(phoneNumber: String, nextWork:()->Unit) {
        ApiAccount.putMe(ReqUser(phoneNumberVerified = true, phoneNumber = phoneNumber), object :
            IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                showDialog(failure, parentActivity) {
                    nextWork.invoke()
                    binding.avtCpAvpncfEtVerifyCode.setText("")
                }
            }

            override fun onSuccess(success: ResVoid) {
                // Local preferences change only after the server accepts the update.
                PrefRepository.Account.phoneNumber = phoneNumber
                PrefRepository.Account.phoneNumberVerified = true
                Flower.profileUpdate(NAME)
                parentActivity.showSnackBar(R.string.zenrovel_string_account_phone_number_verify_complete) {
                    nextWork.invoke()
                    parentActivity.closeActivity()
                }
            }
        })
    }

    /**
     * Stopping the timer first sets timerExpired, so clearing the field leaves confirm disabled
     * until the new countdown ticks. Resend stays off while the request is pending.
     */
    private fun requestVerifyCode() {
        verificationTimerStop()
        binding.avtCpAvpncfTvTimer.text = ""
        binding.avtCpAvpncfEtVerifyCode.setText("")
        binding.avtCpAvpncfButtonResend.isEnabled = false
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber,
            object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // After a failed request no timer is running, so only this re-enables resend.
                    showDialog(failure, parentActivity) {
                        binding.avtCpAvpncfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        binding.avtCpAvpncfButtonResend.isEnabled = true
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    // Confirm reads the ID from the activity, so later confirms use the newest ID.
                    parentActivity.updateVerificationID(success.verificationID)
                    verificationTimerStart()
                }
            })
    }

    private fun requestVerifyCodeConfirm() {
        // Dismissed on failure or, after success, by the callback passed to requestPhoneNumber.
        loadingDialog.show()
        val inputValue: String = binding.avtCpAvpncfEtVerifyCode.text.toString()
        // Sends the field's text as typed, not the trimmed text the six views show.
        ApiVerification.putVerification(parentActivity.verificationID, inputValue, object : IEnvelopeCallback<ResVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                showDialog(failure, parentActivity) {
                    binding.avtCpAvpncfEtVerifyCode.setText("")
                }
            }

            override fun onSuccess(success: ResVerify) {
                // Stopping the timer here keeps onFinish from disabling confirm or overwriting the
                // text while the profile update runs. The accepted code has not expired, so confirm
                // can be tried again if the profile update fails.
                verificationTimerStop()
                timerExpired = false
                requestPhoneNumber(parentActivity.phoneNumber) {
                    loadingDialog.dismiss()
                }
            }
        })
    }

    private fun verificationTimerStart() {
        // Cancels any running timer so only one countdown updates the views.
        countDownTimer?.cancel()
        countDownTimer = null
        // Ticks every 500 ms so the seconds shown keep up with the rounding below.
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onFinish() {
                try {
                    // The binding is touched only when isAvailable() returns true; exceptions are
                    // printed rather than thrown from the timer callback.
                    if (isAvailable()) {
                        timerExpired = true
                        // Resend is left as the last tick set it, which is enabled since fewer
                        // than 30 seconds remained.
                        binding.avtCpAvpncfButtonConfirm.isEnabled = false
                        binding.avtCpAvpncfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (isAvailable()) {
                        // Each tick marks the code valid again, which undoes the flag set by
                        // verificationTimerStop once a new countdown runs.
                        timerExpired = false
                        // Rounds up: 179,400 ms gives 180, shown as "03분 00초"; 29,100 ms gives 30,
                        // so resend is still off; 28,600 ms gives 29 and turns it on.
                        val remainingTime = Math.ceil(millisUntilFinished / 1000.0).toInt()
                        binding.avtCpAvpncfTvTimer.text = String.format("${"%02d"}분 ${"%02d"}초", remainingTime / 60, remainingTime % 60)
                        binding.avtCpAvpncfButtonResend.isEnabled = (remainingTime < retryTime)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Marks the code expired so typing cannot enable confirm until a new timer ticks.
     */
    private fun verificationTimerStop() {
        countDownTimer?.cancel()
        countDownTimer = null
        timerExpired = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_avpncf_button_confirm -> {
                requestVerifyCodeConfirm()
            }
            R.id.avt_cp_avpncf_button_resend -> {
                requestVerifyCode()
            }
            // Tapping the digit boxes hands focus and the soft keyboard to the edit field that
            // holds the real input.
            R.id.avt_cp_avpncf_ly_verify_code_container -> {
                binding.avtCpAvpncfEtVerifyCode.requestFocus()
                (parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(binding.avtCpAvpncfEtVerifyCode, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Runs each time the view is bound, starting a fresh countdown for the current verificationID.
     */
    override fun onCompleteViewBinding() {
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode1)
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode2)
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode3)
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode4)
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode5)
        arrTextView.add(binding.avtCpAvpncfTvVerifyCode6)
        binding.avtCpAvpncfLyVerifyCodeContainer.setOnClickListener(this)
        binding.avtCpAvpncfEtVerifyCode.setOnEditorActionListener(this)
        binding.avtCpAvpncfEtVerifyCode.addTextChangedListener(this)
        binding.avtCpAvpncfButtonConfirm.setOnClickListener(this)
        binding.avtCpAvpncfButtonResend.setOnClickListener(this)
        binding.avtCpAvpncfTvVerifyPhoneNumber.text = String.format(
            getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent),
            parentActivity.phoneNumber.makePhoneNumberFormat()
        )
        verificationTimerStart()
        binding.avtCpAvpncfIvActionBack.setOnClickListener {
            parentActivity.movePhoneNumber(false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        parentActivity = (activity as VerifyPhoneNumberActivity)
        this.loadingDialog = LoadingDialog(parentActivity)
        // Without a number or ID no code can be confirmed, so an error dialog sends the user back
        // to the phone number step.
        if (parentActivity.phoneNumber.isEmpty() || parentActivity.verificationID.isEmpty()) {
            MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_error_common) {
                parentActivity.movePhoneNumber(false)
            }.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Cancels the countdown so its callbacks stop firing once the fragment leaves its activity.
     */
    override fun onDetach() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()
    }

    override fun onStop() {
        super.onStop()
        // Dismissal failures are logged, not thrown; onDestroy repeats the same guarded dismiss.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Trims characters up to and including the space from both ends and keeps inner ones. For "
     * 12 3456 ", start ends at 2 and end at 8, giving "12 3456" of length 7, so confirm stays off.
     * Empty or all-blank input leaves start at end + 1 and yields "".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // strip leading and trailing characters up to and including space
        var startPositon = 0
        var endPositon = (s.toString().length) - 1
        var hasStartPositon = false
        while (startPositon <= endPositon) {
            val char = if (!hasStartPositon) s.toString()[startPositon] else s.toString()[endPositon]
            if (!hasStartPositon) {
                if (char <= ' ') {
                    startPositon++
                } else {
                    hasStartPositon = true
                }
            } else {
                if (char <= ' ') {
                    endPositon--
                } else {
                    break
                }
            }
        }

        val text = s.toString().subSequence(startPositon, endPositon + 1).toString()
        // Confirm is enabled only for exactly six chars after trimming, and only while the code has
        // not expired. Clearing the field through setText("") also disables it.
        binding.avtCpAvpncfButtonConfirm.isEnabled = (text.length == 6) && !timerExpired
        bindVerifyCode(text)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard's Done key acts as confirm only when confirm is enabled; returning false
        // lets the default editor action run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpAvpncfButtonConfirm.isEnabled) {
                binding.avtCpAvpncfButtonConfirm.performClick()
            }
        }
        return false
    }
}
