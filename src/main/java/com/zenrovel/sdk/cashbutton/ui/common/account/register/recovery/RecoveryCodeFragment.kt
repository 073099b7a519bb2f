/*
 * Collects a recovery code, signs the user in with it, then finishes the host registration
 * activity. Typing toggles Next and Lost, and Next or the keyboard's Done action runs the login
 * request. A successful login stores the access token, loads the profile, and shows a timed
 * completion message before closing the activity. parentActivity and loadingDialog are shared by
 * every step and are set in onCreate, so onCreate must run before view binding or any click.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRecoveryCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

internal class RecoveryCodeFragment : AppBaseFragment<AvtcbLyAccountRecoveryCodeFragmentBinding>(), View.OnClickListener,
    TextWatcher, TextView.OnEditorActionListener {

    companion object {
        const val NAME: String = "RecoveryCodeFragment"
        fun createInstance(): RecoveryCodeFragment = RecoveryCodeFragment()

        const val CODE: String = "00000"
    }

    /**
     * Set by casting the host activity, so the fragment only works when hosted by
     * AccountRegisterActivity; any other host throws ClassCastException in onCreate.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    /**
     * A single dialog serves both the login request and the completion delay, and onStop and
     * onDestroy dismiss it.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCompleteViewBinding() {
        binding.avtCpArcfTvCode.text = getString(R.string.zenrovel_string_account_recovery_description).inAppPointName

        binding.avtCpArcfIvActionBack.setOnClickListener {
            parentActivity.moveLobby(false)
        }
        binding.avtCpArcfEtCode.setOnEditorActionListener(this)
        binding.avtCpArcfEtCode.addTextChangedListener(this)
        binding.avtCpArcfButtonNext.setOnClickListener(this)
        binding.avtCpArcfButtonLost.setOnClickListener(this)

        // The text listener is already attached here, so restoring a saved code also sets the Next
        // and Lost button states.
        if (parentActivity.recoveryCode.isNotEmpty()) {
            binding.avtCpArcfEtCode.setText(parentActivity.recoveryCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun requestLoginByRecovery() {
        val code = binding.avtCpArcfEtCode.text.toString()
        // This counts the raw text, spaces included. A shorter code opens a confirm dialog whose
        // callback puts focus back on the field, and no request is sent.
        if (code.length < 6) {
            MessageDialogHelper.confirm(parentActivity, R.string.avayte_string_account_recovery_code_valid_message) {
                binding.avtCpArcfEtCode.requestFocus()
            }.show()
            return
        }
        this.loadingDialog.show()
        ApiAccount.putLoginByRecovery(code, object : IEnvelopeCallback<ResUserLogin> {
            override fun onSuccess(success: ResUserLogin) {
                // The callback can arrive after the fragment is gone, so the UI is touched only
                // while isAvailable() holds.
                if (isAvailable()) {
                    // The controls are locked so a second request cannot start. The loading dialog
                    // stays up and carries on into requestRecoveryComplete.
                    binding.avtCpArcfButtonNext.isEnabled = false
                    binding.avtCpArcfButtonLost.isEnabled = false
                    binding.avtCpArcfEtCode.isEnabled = false
                    PrefRepository.Account.accessToken = success.accessToken
                    // Both callback arguments are ignored, so completion runs whatever the profile
                    // lookup returns.
                    AppDataStore.Account.getProfile { _, _ -> this@RecoveryCodeFragment.requestRecoveryComplete() }
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    // On failure the controls were never disabled, so the user can edit the code
                    // and try again.
                    this@RecoveryCodeFragment.loadingDialog.dismiss()
                    failure.showDialog(this@RecoveryCodeFragment.parentActivity)
                }
            }
        })
    }

    internal fun requestRecoveryComplete() {
        if (isAvailable()) {
            Flower.signUp(NAME)
            loadingDialog.show()
            // After 3000 ms availability is checked again, because the fragment may have stopped
            // or been destroyed during the wait.
            parentActivity.postMainLooper(3000L) {
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    parentActivity.showSnackBar(R.string.zenrovel_string_account_recovery_complete_message) { parentActivity.closeActivity() }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (v?.id) {
            R.id.avt_cp_arcf_button_next -> this.requestLoginByRecovery()
            R.id.avt_cp_arcf_button_lost -> this.parentActivity.moveRecoveryPhoneVerify(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismiss is wrapped in try/catch, and any exception is logged rather than thrown out of
        // the lifecycle callback.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "RecoveryCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "RecoveryCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "RecoveryCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Done only acts while Next is enabled, so it follows the same length rule. Returning
            // false leaves the event unconsumed.
            EditorInfo.IME_ACTION_DONE -> if (binding.avtCpArcfButtonNext.isEnabled) binding.avtCpArcfButtonNext.performClick()
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Trimming removes every character at or below a space. "  12345 " trims to five
        // characters, so Lost is enabled, while "123456" enables Next instead. Exactly one of the
        // two buttons is enabled at a time.
        if (s.toString().trim { it <= ' ' }.length >= 6) {
            binding.avtCpArcfButtonNext.isEnabled = true
            binding.avtCpArcfButtonLost.isEnabled = false
        } else {
            binding.avtCpArcfButtonNext.isEnabled = false
            binding.avtCpArcfButtonLost.isEnabled = true
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
