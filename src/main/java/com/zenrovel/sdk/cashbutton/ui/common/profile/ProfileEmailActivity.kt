/*
 * Lets the user change the account email: every keystroke is checked with verifyEmail, and the
 * confirm button is enabled only while the trimmed text passes. Confirm sends the address with
 * ApiAccount.putMe while the loading dialog is shown. On success the address is saved in
 * PrefRepository, Flower.profileUpdate gets this screen's NAME, and a confirm dialog closes the
 * screen. On failure an error dialog is shown and focus goes back to the field. The keyboard's
 * Done action takes the same path by clicking the button.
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
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.verifyEmail
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileEmailActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class ProfileEmailActivity : AppBaseActivity<AvtcbLyProfileEmailActivityBinding>(), TextWatcher,
    TextView.OnEditorActionListener, View.OnClickListener {
    companion object {
        const val NAME = "ProfileEmailActivity"
        const val CODE = "00100"
        /**
         * Starts this screen with no transition; FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance rather than stacking a second copy.
         */
        fun start(activity: Activity) {
            activity.start(
                Intent(activity, ProfileEmailActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value,
                false,
            )
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Both callbacks dismiss loadingDialog before showing their own dialog, so the spinner is
     * never left under a message.
     */
    private fun requestEmail(email: String) {
        this.loadingDialog.show()
        ApiAccount.putMe(
            ReqUser(
                email = email
            ),
            object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@ProfileEmailActivity.loadingDialog.dismiss()
                    // The screen stays open so the user can correct the address; the block given
                    // to showDialog puts focus back on the email field.
                    failure.showDialog(this@ProfileEmailActivity) {
                        this@ProfileEmailActivity.binding.avtCpPeaEtEmail.requestFocus()
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    // The local copy and the profile-update notice come before the dialog, so they
                    // are already done whether or not the dialog is confirmed.
                    PrefRepository.Account.email = email
                    Flower.profileUpdate(NAME)
                    this@ProfileEmailActivity.loadingDialog.dismiss()
                    MessageDialogHelper
                        .confirm(
                            this@ProfileEmailActivity,
                            R.string.zenrovel_string_email_has_been_changed
                        ) {
                            this@ProfileEmailActivity.finish()
                        }
                        .show()
                }
            }
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_pea_button_confirm -> requestEmail(email = binding.avtCpPeaEtEmail.text.toString().trim { it <= ' ' })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding.avtCpPeaHeader.actionBack { this.finish() }
        // No text has been checked yet, so the button starts disabled; only onTextChanged enables
        // it.
        this.binding.avtCpPeaButtonConfirm.isEnabled = false

        this.binding.avtCpPeaButtonConfirm.setOnClickListener(this)
        this.binding.avtCpPeaEtEmail.setOnEditorActionListener(this)
        this.binding.avtCpPeaEtEmail.addTextChangedListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done clicks the button only while it is enabled, so an address that failed the check
        // can't be sent from the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE && this@ProfileEmailActivity.binding.avtCpPeaButtonConfirm.isEnabled) {
            binding.avtCpPeaButtonConfirm.performClick()
        }
        // Returning false leaves the event unconsumed, so the widget's default handling of the
        // action still runs.
        return false
    }


    override fun afterTextChanged(s: Editable?) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // strip leading and trailing control characters and spaces before validating
        val email = s.toString().trim { it <= ' ' }

        // The check runs again on every change, so deleting one character of a valid address can
        // disable the button again; the underline view's colour shows the result.
        if (email.verifyEmail) {
            this.binding.avtCpPeaButtonConfirm.isEnabled = true
            this.binding.avtCpPeaLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            this.binding.avtCpPeaButtonConfirm.isEnabled = false
            this.binding.avtCpPeaLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
}
