/*
 * Lets the user change their nickname through two server calls. Each edit re-checks the trimmed
 * input with verifyNickname, which enables or disables the next button and recolors the underline
 * and pattern hint. Pressing next, or Done while the button is enabled, checks the nickname again
 * and asks the server about it with getNickname. Only if that call succeeds is the nickname sent
 * with putMe. A successful save stores the nickname locally, announces the update under NAME, and
 * closes the screen once the confirmation dialog is acknowledged.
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
import com.zenrovel.sdk.cashbutton.core.extension.verifyNickname
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileNicknameActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class ProfileNicknameActivity :
    AppBaseActivity<AvtcbLyProfileNicknameActivityBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    View.OnClickListener {

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Called only from the success callback of requestNicknameVerify. It shows no loading dialog
     * of its own and relies on the one opened there, which both callbacks here dismiss.
     */
    private fun requestNickname(nickname: String) {
        // only the nickname is sent, every other field keeps its default
        val request = ReqUser(
            nickname = nickname
        )
        ApiAccount.putMe(
            request,
            object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@ProfileNicknameActivity.loadingDialog.dismiss()
                    failure.showDialog(this@ProfileNicknameActivity) {
                        binding.avtCpPnaEtNickname.requestFocus()
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    // The local copy is written only after the server accepts the change, so a
                    // failed request leaves the stored nickname as it was.
                    PrefRepository.Account.nickname = nickname
                    Flower.profileUpdate(NAME)
                    this@ProfileNicknameActivity.loadingDialog.dismiss()
                    MessageDialogHelper.confirm(this@ProfileNicknameActivity, R.string.zenrovel_string_nickname_has_been_changed) {
                        this@ProfileNicknameActivity.finish()
                    }.show()
                }
            }
        )
    }

    /**
     * The loading dialog opened here stays up on success, because requestNickname dismisses it. On
     * failure it is closed here, and the field regains focus once the error dialog closes.
     */
    private fun requestNicknameVerify(nickname: String) {
        this.loadingDialog.show()
        ApiAccount.getNickname(
            nickname,
            object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@ProfileNicknameActivity.loadingDialog.dismiss()
                    failure.showDialog(this@ProfileNicknameActivity) {
                        binding.avtCpPnaEtNickname.requestFocus()
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    this@ProfileNicknameActivity.requestNickname(nickname)
                }
            }
        )
    }

    // ViewClickEvent
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_pna_button_next -> {
                // Every character at or below the space character is trimmed from both ends, the
                // same rule onTextChanged uses, so "  name\n" becomes "name".
                val nickname = binding.avtCpPnaEtNickname.text.toString().trim { it <= ' ' }
                if (nickname.verifyNickname) {
                    this.requestNicknameVerify(nickname)
                } else {
                    // No request is sent on this path, and the field regains focus after the
                    // dialog.
                    MessageDialogHelper.confirm(this, R.string.zenrovel_string_there_is_a_special_pattern_when_making_nicknames) {
                        binding.avtCpPnaEtNickname.requestFocus()
                    }.subject(R.string.zenrovel_string_change_nickname).show()
                }
            }
        }
    }

    // ActivityInitAction
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpPnaHeader.actionBack {
            this@ProfileNicknameActivity.finish()
        }

        // The button starts disabled because the field is empty, and onTextChanged enables it only
        // for input that passes verifyNickname.
        binding.avtCpPnaButtonNext.isEnabled = false
        binding.avtCpPnaButtonNext.setOnClickListener(this)
        binding.avtCpPnaEtNickname.setOnEditorActionListener(this)
        binding.avtCpPnaEtNickname.addTextChangedListener(this)
    }

    // EditorActionListener
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Done clicks the button only while it is enabled, so the keyboard cannot skip the
                // validation. performClick routes to onClick.
                if (binding.avtCpPnaButtonNext.isEnabled) {
                    binding.avtCpPnaButtonNext.performClick()
                }
            }
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling of Done
        // still runs.
        return false
    }

    // TextWatcher
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val value = s.toString().trim { it <= ' ' }
        // This runs on every edit. The valid branch gives the underline and the hint different
        // colors, while the invalid branch gives both the same one.
        if (value.verifyNickname) {
            binding.avtCpPnaButtonNext.isEnabled = true
            binding.avtCpPnaLineVerify.setBackgroundColor(Color.parseColor("#212121"))
            binding.avtCpPnaTvNicknamePattern.setTextColor(Color.parseColor("#757575"))
        } else {
            binding.avtCpPnaButtonNext.isEnabled = false
            binding.avtCpPnaLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
            binding.avtCpPnaTvNicknamePattern.setTextColor(Color.parseColor("#FF213D"))
        }
    }

    companion object {
        const val NAME = "ProfileNicknameActivity"
        const val CODE = "00100"
        fun start(activity: Activity) {
            val intent = Intent(activity, ProfileNicknameActivity::class.java)
            // If an instance of this screen is already in the task, CLEAR_TOP finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(
                intent,
                ActivityTransitionType.NONE.value,
                false,
            )
        }
    }
}
