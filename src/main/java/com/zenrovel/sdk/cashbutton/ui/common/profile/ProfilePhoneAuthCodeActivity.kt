/*
 * Runs the second step of a phone-number change. The user types the code sent to the number, the
 * code is checked with the verification API, and on success the number is saved to the account.
 * onCreate reads the number and verification ID from the launching intent. It mirrors a text field
 * into six display boxes and starts a three-minute countdown. The countdown, the timerExpired flag
 * and the resend and confirm buttons share state: expiry disables confirm, and resend opens only
 * during the last 30 seconds or after a failed resend.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PhoneNumberParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfilePhoneAuthCodeActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import kotlin.math.ceil

/**
 * The activity is its own text watcher, editor-action listener and click listener, so onClick
 * tells its views apart by id.
 */
class ProfilePhoneAuthCodeActivity : AppBaseActivity<AvtcbLyProfilePhoneAuthCodeActivityBinding>(), TextWatcher, TextView.OnEditorActionListener,
    View.OnClickListener {

    /**
     * A new timer replaces this one on each start. Every stop path cancels it first, so no stale
     * timer keeps updating the views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set true when the countdown finishes or is stopped, and false again on each tick.
     * onTextChanged reads it so that a full code typed after expiry cannot enable confirm.
     */
    private var timerExpired: Boolean = false

    /**
     * Starts as the ID from the intent and is replaced by the ID each resend returns, so confirm
     * always checks the code most recently requested.
     */
    private lateinit var verificationID: String
    private lateinit var phoneNumber: String

    private val arrTextView = ArrayList<TextView>()

    /**
     * In seconds. Resend is enabled while the rounded remaining time is below this, which means
     * during the last 30 of the 180 seconds.
     */
    private val retryTime = 30
    /**
     * The countdown length: 180,000 ms, or three minutes.
     */
    private val expireTime = 3 * 60 * 1000L

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Writes each input character into the box at the same index and blanks the rest. For input
     * "123", boxes one to three show 1, 2 and 3, and boxes four to six are empty.
     */
    private fun bindVerifyCode(inputCode: String) {
        val code = inputCode.toCharArray()
        val limit = code.size
        arrTextView.forEachIndexed { index, textView ->
            if (limit > index) {
                textView.text = code[index].toString()
            } else {
                textView.text = ""
            }
        }
    }

    /**
     * Saves the verified number with putMe. On success it also stores the number and its verified
     * flag locally and calls Flower.profileUpdate with this screen's NAME. Both branches run
     * nextWork and then finish, so the screen closes whether or not the save worked.
     */
    private fun requestPhoneNumber(phoneNumber: String, nextWork: () -> Unit) {
        ApiAccount.putMe(ReqUser(phoneNumber = phoneNumber), object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                PrefRepository.Account.phoneNumber = phoneNumber
                PrefRepository.Account.phoneNumberVerified = true

                Flower.profileUpdate(name = NAME)

                showSnackBar(R.string.zenrovel_string_phone_number_has_been_changed) {
                    nextWork()
                    finish()
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                failure.showDialog(this@ProfilePhoneAuthCodeActivity) {
                    nextWork()
                    finish()
                }
            }
        })
    }

    // refresh
    private fun requestVerifyCode() {
        // timer stop
        verificationTimerStop()
        // clear timer
        binding.avtCpPpacaTvTimer.text = ""
        // clear edit
        binding.avtCpPpacaEtInputCode.setText("")
        // first refresh block
        binding.avtCpPpacaButtonResend.isEnabled = false

        // By this point the timer is stopped and marked expired, and the field is cleared, which
        // disables confirm through onTextChanged. Resend is also disabled so it cannot be tapped
        // twice while this request is pending.
        loadingDialog.show()
        ApiVerification.postVerification(
            VerificationPurposeType.PROFILE_UPDATE, phoneNumber,
            object : IEnvelopeCallback<ResVerificationCode> {
                override fun onSuccess(success: ResVerificationCode) {
                    loadingDialog.dismiss()
                    // The new ID replaces the old one, and the countdown restarts from three
                    // minutes.
                    verificationID = success.verificationID

                    // timer start
                    verificationTimerStart()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()

                    failure.showDialog(this@ProfilePhoneAuthCodeActivity) {
                        // The timer stays stopped. The message asks for a new code, and resend is
                        // re-enabled so the user can try again.
                        binding.avtCpPpacaTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        binding.avtCpPpacaButtonResend.isEnabled = true
                    }
                }
            })
    }

    // verify
    private fun requestVerifyCodeConfirm() {
        // On success this dialog stays up through both network calls and is dismissed only by the
        // nextWork passed to requestPhoneNumber.
        loadingDialog.show()
        // Trimming with it <= ' ' removes leading and trailing spaces and control characters
        // before the code is sent.
        val code = binding.avtCpPpacaEtInputCode.text.toString().trim { it <= ' ' }
        ApiVerification.putVerification(
            verificationID, code,
            object : IEnvelopeCallback<ResVerify> {
                // The countdown is stopped before the save so that no tick or finish changes the
                // buttons while putMe runs.
                override fun onSuccess(success: ResVerify) {
                    // timer stop
                    verificationTimerStop()

                    // save phone number
                    requestPhoneNumber(phoneNumber) {
                        loadingDialog.dismiss()
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()

                    // Clearing the field also disables confirm, because onTextChanged sees zero
                    // characters.
                    failure.showDialog(this@ProfilePhoneAuthCodeActivity) {
                        // clear edit
                        binding.avtCpPpacaEtInputCode.setText("")
                    }
                }
            }
        )
    }

    private fun verificationTimerStart() {
        // Cancels any running timer so that only one ticks. Ticks arrive every 500 ms.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Marks the code as live again after verificationTimerStop set the flag.
                    timerExpired = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                try {
                    // Rounds up so the display never reads zero while time remains. At 59,400 ms
                    // left, remaining is 60 and the text shows 01 and 00. At 29,400 ms it is still
                    // 30, so resend stays off until the value drops to 29.
                    val remaining = ceil(millisUntilFinished / 1000.0).toInt()
                    binding.avtCpPpacaTvTimer.text = String.format("%02d분 %02d초", remaining / 60, remaining % 60)

                    // resend becomes available once the remaining time drops below the retry time
                    binding.avtCpPpacaButtonResend.isEnabled = remaining < retryTime
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFinish() {
                try {
                    // On expiry confirm is turned off and the user is asked to request a new code.
                    // Resend, already enabled in the last 30 seconds, stays on.
                    timerExpired = true

                    binding.avtCpPpacaButtonConfirm.isEnabled = false

                    binding.avtCpPpacaTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Called before a resend and after successful verification. Marking the code expired keeps
     * typing from enabling confirm until the next timer ticks.
     */
    private fun verificationTimerStop() {
        countDownTimer?.cancel()
        countDownTimer = null
        timerExpired = true
    }

    //
    // # Activity
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parcel = extraParcel<PhoneNumberParcel>("parcel:profile-phone-number-auth")
        // A missing parcel or missing fields fall back to empty strings, so both lateinit
        // properties are always set before the check below.
        this@ProfilePhoneAuthCodeActivity.phoneNumber = parcel?.phoneNumber ?: ""
        this@ProfilePhoneAuthCodeActivity.verificationID = parcel?.verificationID ?: ""
        if (phoneNumber.isEmpty() || verificationID.isEmpty()) {
            // If either value is empty, the user sees a common error dialog whose confirm action
            // starts ProfilePhoneAuthActivity.
            MessageDialogHelper.confirm(
                this@ProfilePhoneAuthCodeActivity, R.string.zenrovel_string_message_error_common,
                {
                    ProfilePhoneAuthActivity.start(this@ProfilePhoneAuthCodeActivity, true)
                }
            ).show()
            // Returning here skips all listener and timer setup, so the screen stays inert behind
            // the dialog.
            return
        }

        binding.avtCpPpacaHeader.actionBack { finish() }

        // The order matters: bindVerifyCode fills boxes by list index, so box one must be added
        // first.
        arrTextView.apply {
            add(binding.avtCpPpacaTvCode1)
            add(binding.avtCpPpacaTvCode2)
            add(binding.avtCpPpacaTvCode3)
            add(binding.avtCpPpacaTvCode4)
            add(binding.avtCpPpacaTvCode5)
            add(binding.avtCpPpacaTvCode6)
        }

        // Tapping the row of boxes focuses the input field and asks for the soft keyboard, since
        // the boxes themselves only display text.
        binding.avtCpPpacaLyCodeContainer.setOnClickListener(this)
        binding.avtCpPpacaEtInputCode.setOnEditorActionListener(this)
        binding.avtCpPpacaEtInputCode.addTextChangedListener(this)
        binding.avtCpPpacaButtonConfirm.setOnClickListener(this)
        binding.avtCpPpacaButtonResend.setOnClickListener(this)
        binding.avtCpPpacaTvPhoneNumber.text = getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent)
            .format(phoneNumber.makePhoneNumberFormat())

        // timer start
        verificationTimerStart()
    }

    override fun onDestroy() {
        // Cancels the countdown so it cannot touch views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super<AppBaseActivity>.onDestroy()
    }

    //
    //  View Listener - OnEditorActionListener
    //

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The Done key acts as confirm only while confirm is enabled, meaning six characters
        // entered before expiry. Returning false leaves the IME's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.avtCpPpacaButtonConfirm.isEnabled) {
            binding.avtCpPpacaButtonConfirm.performClick()
        }
        return false
    }

    //
    //  View Listener - OnClickListener
    //

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ppaca_ly_code_container -> {
                binding.avtCpPpacaEtInputCode.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                    showSoftInput(binding.avtCpPpacaEtInputCode, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            R.id.avt_cp_ppaca_button_confirm -> requestVerifyCodeConfirm()
            R.id.avt_cp_ppaca_button_resend -> requestVerifyCode()
            else -> {}
        }
    }

    //
    //  View Listener - TextWatcher
    //

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Trims the same way as requestVerifyCodeConfirm, so the length checked here matches the
        // code that would be sent.
        val digit = text.toString().trim { it <= ' ' }
        // Confirm is enabled only at exactly six characters while the code has not expired.
        binding.avtCpPpacaButtonConfirm.isEnabled = digit.length == 6 && !timerExpired
        // Runs on every edit, including the programmatic clears, so the boxes always match the
        // field.
        bindVerifyCode(digit)
    }

    //
    // # Companion
    //

    companion object {
        const val CODE = "00100"
        const val NAME = "ProfilePhoneAuthCodeActivity"

        fun start(activity: Activity, parcel: PhoneNumberParcel, close: Boolean = false) {
            val startIntent = Intent(activity, ProfilePhoneAuthCodeActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the
            // activities above it are cleared.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This key must match the one onCreate reads, or the screen falls into its error
            // dialog.
            startIntent.putExtra("parcel:profile-phone-number-auth", parcel)
            activity.start(startIntent, ActivityTransitionType.NONE.value, close)
        }
    }
}
