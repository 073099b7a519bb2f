/*
 * Collects the user's email address as one step of a sign-up flow run by AccountRegisterActivity.
 * Each text change re-checks the trimmed input with verifyEmail, which enables or disables the
 * next button and recolors a line under the field. Tapping next, or pressing the keyboard's Done
 * action while next is enabled, passes the trimmed address to the activity and moves on to the
 * completion step. The back icon returns to the age step. onCreate fills the lateinit activity and
 * dialog fields that the other callbacks read, so it must run first.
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
import com.zenrovel.sdk.cashbutton.core.extension.verifyEmail
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinEmailFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

internal class JoinEmailFragment : AppBaseFragment<AvtcbLyAccountJoinEmailFragmentBinding>(), TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {
    companion object {
        internal const val CODE: String = "00000"
        internal const val NAME: String = "JoinEmailFragment"
        fun createInstance(): JoinEmailFragment {
            return JoinEmailFragment()
        }
    }

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if this fragment is attached to any other activity
        // type.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onStop() {
        super.onStop()
        // Any exception from dismiss is logged and not rethrown, so a failed dismiss does not
        // break this lifecycle callback.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> onStop -> dismiss -> error -> ${exception.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> dismiss -> error -> ${exception.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCompleteViewBinding() {
        // Next starts disabled and is only enabled by onTextChanged once the trimmed text passes
        // verifyEmail.
        binding.avtCpAjefButtonNext.isEnabled = false
        binding.avtCpAjefButtonNext.setOnClickListener(this)
        binding.avtCpAjefEtEmail.setOnEditorActionListener(this)
        binding.avtCpAjefEtEmail.addTextChangedListener(this)
        binding.avtCpAjefIvActionBack.setOnClickListener {
            parentActivity.moveJoinAge(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajef_button_next -> {
                val email = binding.avtCpAjefEtEmail.text.toString().trim { it <= ' ' }
                // The email is stored on the activity before navigation is requested.
                parentActivity.updateEmail(email = email)
                parentActivity.moveJoinComplete()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done is handled; other editor actions are ignored. performClick routes through
        // onClick, so both paths share one submit path and the enabled check stops an unchecked
        // address.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpAjefButtonNext.isEnabled) {
                binding.avtCpAjefButtonNext.performClick()
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default Done handling
        // still runs.
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs on every edit, so the button state always matches the current text.
        val query: String = s.toString().trim { it <= ' ' }
        val isValidateEmail: Boolean = query.verifyEmail
        if (isValidateEmail) {
            binding.avtCpAjefButtonNext.isEnabled = true
            binding.avtCpAjefLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpAjefButtonNext.isEnabled = false
            binding.avtCpAjefLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
