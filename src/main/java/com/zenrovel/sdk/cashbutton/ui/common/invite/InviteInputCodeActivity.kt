/*
 * Lets the user enter an invite code and submit it to the server. Typing enables the confirm
 * button when the field is non-empty. A click, or the keyboard's done action, runs a local format
 * check and then the network request. On success the field is cleared, a snackbar is shown, and
 * after a 1.5 second pause cash is synchronized before the screen closes. The companion flag set
 * by start() picks the title, whether the sub description shows, and how back presses behave.
 */
package com.zenrovel.sdk.cashbutton.ui.common.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.verifyInviteCode
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInvite
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInviteInputCodeActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class InviteInputCodeActivity : AppBaseActivity<AvtcbLyInviteInputCodeActivityBinding>(), TextWatcher,
    TextView.OnEditorActionListener {

    companion object {
        internal const val NAME = "InviteInputCodeActivity"
        internal const val CODE = "00100"
        /**
         * Shared across instances and set only inside start(), so a launch by any other path sees
         * whatever value the previous start() left.
         */
        var isStartFromInviteMain = false
        fun start(activity: Activity) {
            // For example, launching from InviteFriendMainActivity sets true, while launching from
            // any other activity sets false.
            isStartFromInviteMain = activity is InviteFriendMainActivity
            activity.start(
                intent = Intent(activity, InviteInputCodeActivity::class.java).apply {
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance already in the task and
                    // drops the activities above it, instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value
            )
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Only cash update events are handled, by refreshing the header balance; every other action is
     * ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpIicaHeader.refreshBalance()
                }

                else -> Unit
            }
        }
    }

    /**
     * The loading dialog and the disabled button block a second submission until one of the
     * callbacks runs.
     */
    private fun requestInviteCode() {
        loadingDialog.show()
        binding.avtCpIicaInputCodeConfirm.text = getString(R.string.zenrovel_string_button_calling_api)
        binding.avtCpIicaInputCodeConfirm.isEnabled = false

        // The code is read at request time, so it is the same text that just passed
        // verifyInviteCode.
        val inviteCode = binding.avtCpIicaEtInviteCode.text.toString()
        ApiInvite.postInviteUser(inviteCode, object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showToast(this@InviteInputCodeActivity)
                binding.avtCpIicaInputCodeConfirm.isEnabled = true
                binding.avtCpIicaInputCodeConfirm.text = getString(R.string.zenrovel_string_button_confirm)
            }

            override fun onSuccess(success: ResVoid) {
                // Clearing the field also fires onTextChanged with empty text, which keeps the
                // confirm button disabled during the delay below.
                binding.avtCpIicaEtInviteCode.setText("")
                binding.avtCpIicaInputCodeConfirm.isEnabled = false
                binding.avtCpIicaInputCodeConfirm.text = getString(R.string.zenrovel_string_button_confirm)
                showSnackBar(getString(R.string.zenrovel_string_invite_request_completed))
                // The 1500 ms delay keeps the snackbar visible with the loading dialog still up.
                // finish() runs only once the cash synchronization callback returns.
                Handler(Looper.getMainLooper()).postDelayed({
                    loadingDialog.dismiss()
                    AppDataStore.Cash.synchronization { _, _ ->
                        finish()
                    }
                }, 1500)
            }
        })
    }

    private fun verifyInviteCode() {
        // A code the extension rejects only shows a snackbar and sends no request.
        if (!binding.avtCpIicaEtInviteCode.text.toString().verifyInviteCode) {
            showSnackBar(getString(R.string.zenrovel_string_invite_wrong_code))
            return
        }
        requestInviteCode()
    }

    override fun onBackPressed() {
        // When the screen was not opened from the invite main screen, back asks for confirmation.
        // Confirm finishes the activity, and cancel leaves it open.
        if (!isStartFromInviteMain) {
            MessageDialogHelper.determine(
                this,
                R.string.zenrovel_string_invite_friend_finish_info_from_invite_main,
                R.string.zenrovel_string_button_confirm,
                R.string.zenrovel_string_button_cancel,
                {
                    finish()
                },
                {

                }
            ).show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpIicaHeaderTitle.text = getString(
            if (isStartFromInviteMain) R.string.zenrovel_string_invite_friend_code_title_from_invite_main
            else R.string.zenrovel_string_invite_friend_code_title
        )
        binding.avtCpIicaTvInviteSubDescription.toVisible(!isStartFromInviteMain)
        // The header close button goes through onBackPressed, so it gets the same confirmation
        // rule.
        binding.avtCpIicaHeader.actionClose { onBackPressed() }
        binding.avtCpIicaTvInviteInputCodeCaution.text =
            getString(R.string.zenrovel_string_invite_friend_input_code_caution).toHtml
        binding.avtCpIicaEtInviteCode.addTextChangedListener(this)
        binding.avtCpIicaEtInviteCode.setOnEditorActionListener(this)
        // Starts disabled because the field is empty. onTextChanged enables it once any text is
        // entered.
        binding.avtCpIicaInputCodeConfirm.isEnabled = false
        binding.avtCpIicaInputCodeConfirm.setOnClickListener {
            verifyInviteCode()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Acts only when the button is enabled, so an empty field or a pending request makes
            // the done key do nothing.
            if (binding.avtCpIicaInputCodeConfirm.isEnabled) {
                binding.avtCpIicaInputCodeConfirm.performClick()
            }
        }
        // Returning false leaves the event unconsumed, so the default handling for the action
        // still runs.
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            // Any non-empty text enables the button. The code's format is checked only on submit.
            binding.avtCpIicaInputCodeConfirm.isEnabled = it.isNotEmpty()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
