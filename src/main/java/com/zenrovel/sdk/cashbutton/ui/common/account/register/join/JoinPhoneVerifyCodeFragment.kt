/*
 * Runs the phone-code step of account registration: the user types a six-character code into one
 * input, and each character is mirrored into its own TextView. Confirm sends that code with the
 * verification ID held by the parent AccountRegisterActivity. A three-minute CountDownTimer starts
 * when the view binding completes and restarts after each successful resend. It updates the
 * remaining-time label, enables Resend only in the last 30 seconds, and on finish sets
 * timerExpired and disables Confirm. onCreate must run before onCompleteViewBinding because it
 * sets parentActivity, and the network callbacks check isAvailable() before touching the binding.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import kotlin.math.ceil

/**
 * One object serves as the text watcher, the IME action listener and the click listener for every
 * control in the layout.
 */
class JoinPhoneVerifyCodeFragment : AppBaseFragment<AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding>(), TextWatcher,
    TextView.OnEditorActionListener, View.OnClickListener {

    companion object {
        const val NAME = "JoinPhoneVerifyCodeFragment"
        const val CODE = "00000"
        fun createInstance() = JoinPhoneVerifyCodeFragment()
    }

    /**
     * Set by casting the host activity in onCreate, so hosting this fragment in any other activity
     * throws a ClassCastException.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private var countDownTimer: CountDownTimer? = null
    /**
     * False while the timer ticks, true after it finishes or is stopped; onTextChanged uses it to
     * keep Confirm disabled once the code has lapsed.
     */
    private var timerExpired = false
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Seconds remaining below which Resend is enabled, so with the 180-second timer it turns on at
     * 29 seconds left.
     */
    private val retryTime = 30
    /**
     * 1000 × 60 × 3 = 180,000 ms, the countdown length.
     */
    private val expireTime: Long = 1000L * 60 * 3

    /**
     * Filled in onCompleteViewBinding in order, so index i shows the code's character i.
     */
    private val arrTextView = ArrayList<TextView>()
    /**
     * For "123", the first three views show 1, 2 and 3 and the other three are cleared; any
     * characters past the sixth are never shown.
     */
    private fun bindVerifyCode(inputCode: String) {
        val chars = inputCode.toCharArray()
        val charsCount = chars.size
        arrTextView.forEachIndexed { index, textView ->
            if (charsCount > index) {
                textView.text = "${chars[index]}"
            } else {
                textView.setText("")
            }
        }
    }

    /**
     * The timer is stopped first so a pending tick cannot re-enable Resend while the request is in
     * flight. Clearing the input also fires onTextChanged, which disables Confirm.
     */
    private fun requestVerifyCode() {
        verificationTimerStop()
        binding.avtCpAjpvcfTvPhoneVerifyTimer.setText("")
        binding.avtCpAjpvcfEtPhoneVerifyInput.setText("")
        binding.avtCpAjpvcfButtonResend.isEnabled = false
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    showDialog(failure, parentActivity) {
                        // Runs from the dialog callback, so Resend comes back only after the user
                        // dismisses the failure dialog.
                        binding.avtCpAjpvcfTvPhoneVerifyTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        binding.avtCpAjpvcfButtonResend.isEnabled = true
                    }
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (isAvailable()) {
                    // The new ID replaces the old one in the activity, and
                    // requestVerifyCodeConfirm sends it.
                    parentActivity.updateVerificationID(success.verificationID)
                    verificationTimerStart()
                }
            }
        })
    }

    private fun requestVerifyCodeConfirm() {
        // The raw input is sent, not the trimmed copy that onTextChanged checked for length.
        val verifyCode = binding.avtCpAjpvcfEtPhoneVerifyInput.text.toString()
        ApiVerification.putVerification(parentActivity.verificationID, verifyCode, object : IEnvelopeCallback<ResVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    showDialog(failure, parentActivity) {
                        // Clearing the input runs onTextChanged, which empties the six views and
                        // disables Confirm.
                        binding.avtCpAjpvcfEtPhoneVerifyInput.setText("")
                    }
                }
            }

            override fun onSuccess(success: ResVerify) {
                if (false == isAvailable()) return

                // Stopping here keeps onFinish from disabling Confirm or rewriting the label after
                // the user has moved on.
                verificationTimerStop()

                if (success.isInUse) {
                    showIsInUsePopup()
                } else {
                    parentActivity.moveJoinTerms(true)
                }
            }
        })
    }

    /**
     * The first callback continues to join terms and the second returns to the lobby.
     */
    private fun showIsInUsePopup() {
        MessageDialogHelper.determine(parentActivity, R.string.zenrovel_string_message_account_is_in_use, null, R.string.zenrovel_string_button_recovery_account,
            {
                parentActivity.moveJoinTerms(true)
            },
            {
                parentActivity.moveLobby(true)
            }).show()
    }

    private fun verificationTimerStart() {
        // Cancelling any running timer keeps a single countdown driving the label and buttons.
        countDownTimer?.cancel()
        countDownTimer = null
        // A 500 ms interval ticks twice per second, and rounding up keeps the shown seconds from
        // skipping a value.
        countDownTimer = object : CountDownTimer(expireTime, 500L) {
            override fun onFinish() {
                try {
                    if (isAvailable()) {
                        timerExpired = true
                        binding.avtCpAjpvcfButtonConfirm.isEnabled = false
                        binding.avtCpAjpvcfTvPhoneVerifyTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds: Int
                try {
                    if (false == isAvailable()) return
                    timerExpired = false
                    // Rounding up maps 179,600 ms to 180 s, 29,100 ms to 30 s (Resend still off)
                    // and 28,900 ms to 29 s (Resend on).
                    seconds = ceil(millisUntilFinished.toDouble() / 1000).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                try {
                    // 30 × 5 is 150, so this view appears once 30 seconds of the 180 have passed.
                    binding.avtCpAjpvcfTvMoreInfo.toVisible(seconds < 30 * 5)
                    // Shows minutes and seconds, each as two digits: 125 seconds prints 02 and 05.
                    binding.avtCpAjpvcfTvPhoneVerifyTimer.text = String.format("%02d분 %02d초", (seconds / 60), (seconds % 60))
                    binding.avtCpAjpvcfButtonResend.isEnabled = seconds < retryTime
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // The timer is started only while the fragment is available, so a late callback cannot
        // start it after teardown.
        if (isAvailable()) {
            countDownTimer?.start()
        }
    }

    private fun verificationTimerStop() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
            // Marking the code as expired keeps Confirm off for any new input until the next tick
            // clears the flag.
            timerExpired = true
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> verificationTimerStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajpvcf_button_confirm -> {
                requestVerifyCodeConfirm()
            }
            R.id.avt_cp_ajpvcf_button_resend -> {
                requestVerifyCode()
            }
            // The code views are only a display, so tapping their container focuses the real input
            // and asks for the soft keyboard.
            R.id.avt_cp_ajpvcf_ly_code_container -> {
                binding.avtCpAjpvcfEtPhoneVerifyInput.requestFocus()
                (parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    binding.avtCpAjpvcfEtPhoneVerifyInput, InputMethodManager.SHOW_IMPLICIT
                )
            }
            R.id.avt_cp_ajpvcf_tv_more_info -> {
                NoticeViewActivity.start(parentActivity, NoticeParcel("9694843ad16945d6bb198a623fb19f4b"))
            }
        }
    }

    /**
     * The six views must be added in this order for bindVerifyCode to place each character
     * correctly.
     */
    override fun onCompleteViewBinding() {
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode1)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode2)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode3)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode4)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode5)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode6)

        binding.avtCpAjpvcfTvMoreInfo.setOnClickListener(this)
        binding.avtCpAjpvcfButtonResend.setOnClickListener(this)
        binding.avtCpAjpvcfButtonConfirm.setOnClickListener(this)
        binding.avtCpAjpvcfLyCodeContainer.setOnClickListener(this)
        binding.avtCpAjpvcfEtPhoneVerifyInput.setOnEditorActionListener(this)
        binding.avtCpAjpvcfEtPhoneVerifyInput.addTextChangedListener(this)
        binding.avtCpAjpvcfTvPhoneNumber.setText(String.format(getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent), parentActivity.phoneNumber.makePhoneNumberFormat()))
        // Starts counting as soon as the screen shows, without requesting a code here.
        verificationTimerStart()
        binding.avtCpAjpvcfIvActionBack.setOnClickListener {
            parentActivity.moveJoinPhoneVerity(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LoadingDialog is built here and dismissed in onStop and onDestroy.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Runs on every edit, including the programmatic clears in requestVerifyCode and the failure
     * path, so Confirm and the six views always follow the input.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var code = s.toString()
        // strip leading and trailing whitespace / control characters
        var startIndex = 0
        var endIndex = code.length - 1
        var startFound = false
        while (startIndex <= endIndex) {
            // The scan checks the front until a non-space is found, then checks the back; for
            // input that is all spaces, startIndex passes endIndex and the result is empty.
            val isSpace = (if (startFound) code[endIndex] else code[startIndex]).code <= 32
            if (startFound) {
                if (!isSpace) break else endIndex--
            } else {
                if (isSpace) startIndex++ else startFound = true
            }
        }
        code = code.subSequence(startIndex, endIndex + 1).toString()
        // Confirm is enabled only for exactly six characters after trimming, while the code has not expired.
        binding.avtCpAjpvcfButtonConfirm.isEnabled = (code.length == 6) && !timerExpired
        bindVerifyCode(code)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The Done key acts as Confirm only when Confirm is enabled, so it is subject to the same
        // length and expiry rules.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.avtCpAjpvcfButtonConfirm.isEnabled) {
            binding.avtCpAjpvcfButtonConfirm.performClick()
        }
        // Returning false leaves the default IME handling in place, such as hiding the keyboard.
        return false
    }

    override fun onStop() {
        super.onStop()
        // Dismissal is wrapped so an error here is logged instead of being thrown from a lifecycle
        // callback.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDetach() {
        // Cancelling here stops ticks and onFinish from running after the fragment leaves its
        // activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()

    }
}
