/*
 * Runs the nickname step of account registration. Each text change rechecks the trimmed nickname
 * with verifyNickname, which enables or disables the next button and recolours the underline and
 * hint. Tapping next, or pressing Done while the button is enabled, checks the nickname again and
 * sends it to ApiAccount.getNickname behind a loading dialog. On success the host
 * AccountRegisterActivity stores the nickname and moves to the gender step. On failure it shows a
 * dialog and puts focus back on the field.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.verifyNickname
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinNicknameFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

/**
 * One instance is its own text watcher, editor-action listener and click listener, so all three
 * paths share the same binding and host activity.
 */
class JoinNicknameFragment
    : AppBaseFragment<AvtcbLyAccountJoinNicknameFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    View.OnClickListener {

    // Both lateinit fields are set in onCreate, and any access before that throws
    // UninitializedPropertyAccessException.
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity

    companion object {
        /**
         * Prefix for every log line written by this fragment.
         */
        const val NAME = "JoinNicknameFragment"
        const val CODE = "00000"
        fun createInstance(): JoinNicknameFragment = JoinNicknameFragment()
    }

    override fun onCompleteViewBinding() {
        // The button starts disabled because it is enabled only after onTextChanged sees a valid
        // nickname.
        binding.avtCpAjnfButtonNext.isEnabled = false
        binding.avtCpAjnfButtonNext.setOnClickListener(this)
        binding.avtCpAjnfEtNickname.setOnEditorActionListener(this)
        binding.avtCpAjnfEtNickname.addTextChangedListener(this)
        binding.avtCpAjnfIvActionBack.setOnClickListener {
            this.parentActivity.moveJoinTerms(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is also dismissed in onStop, so it is dismissed here a second time; any
        // exception is only logged so that teardown goes on.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done takes the same path as tapping next, but only while the button is enabled, so an
        // invalid nickname is never submitted from the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.binding.avtCpAjnfButtonNext.isEnabled) {
                this.binding.avtCpAjnfButtonNext.performClick()
            }
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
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

    override fun onClick(v: View?) {
        if (v?.id == R.id.avt_cp_ajnf_button_next) {
            // Trimming every character up to a space removes spaces and control characters at both
            // ends, so "  abc\t" becomes "abc".
            val nickname = this.binding.avtCpAjnfEtNickname.text.toString().trim { it <= ' ' }
            // This check repeats the one in onTextChanged because a click can still reach here
            // through performClick.
            if (nickname.verifyNickname) {
                requestNicknameVerify(nickname = nickname)
            } else {
                MessageDialogHelper
                    .confirm(
                        this.parentActivity,
                        R.string.zenrovel_string_there_is_a_special_pattern_when_making_nicknames
                    ) {
                        this.binding.avtCpAjnfEtNickname.requestFocus()
                    }
                    .subject(R.string.zenrovel_string_change_nickname)
                    .show()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // It uses the same trimming as onClick, so the button state always matches what would be
        // submitted.
        val nickname: String = s.toString().trim { it <= ' ' }
        if (nickname.verifyNickname) {
            this.binding.avtCpAjnfButtonNext.isEnabled = true
            this.binding.avtCpAjnfLineVerify.setBackgroundColor(Color.parseColor("#212121"))
            this.binding.avtCpAjnfTvNicknamePattern.setTextColor(Color.parseColor("#757575"))
        } else {
            this.binding.avtCpAjnfButtonNext.isEnabled = false
            this.binding.avtCpAjnfLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
            this.binding.avtCpAjnfTvNicknamePattern.setTextColor(Color.parseColor("#FF213D"))
        }
    }

    private fun requestNicknameVerify(nickname: String) {
        // The dialog is shown before the request; the callbacks dismiss it only when isAvailable()
        // holds, and otherwise onStop or onDestroy dismisses it.
        this.loadingDialog.show()
        ApiAccount.getNickname(
            nickname = nickname,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    // The callback may arrive after the fragment has stopped, so the UI work runs
                    // only when isAvailable() is true.
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // The nickname is stored before the move, so the gender step can already
                        // read it.
                        parentActivity.updateNickname(nickname)
                        parentActivity.moveJoinGender(true)
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // After the failure dialog closes, focus goes back to the nickname field
                        // so the user can edit it.
                        failure.showDialog(parentActivity) {
                            binding.avtCpAjnfEtNickname.requestFocus()
                        }
                    }
                }
            })
    }
}
