package com.zenrovel.sdk.cashbutton.ui.common.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleFormActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * Friend invitation (dashboard "invite", profile, landing "invite"): shows the user's invite code,
 * shares it with the invite message, and leads to InviteInputCodeActivity to enter a friend's code.
 */
internal class InviteFriendMainActivity : AppBaseActivity<AvtcbLySimpleFormActivityBinding>() {
    companion object {
        const val NAME = "InviteFriendMainActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, InviteFriendMainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inviteCode = PrefRepository.Account.inviteCode
        binding.avtCpSfaHeader.updateTitleResource(R.string.zenrovel_string_invite_friend_title)
        binding.avtCpSfaHeader.actionBack { finish() }
        binding.avtCpSfaTvDescription.text = getString(R.string.zenrovel_string_invite_friend_description).inAppPointName
        binding.avtCpSfaTvValue.text = inviteCode
        binding.avtCpSfaButtonAction.setText(R.string.zenrovel_string_invite_friend_share)
        binding.avtCpSfaButtonAction.setOnClickListener {
            val message = PrefRepository.Invite.customMessage.ifEmpty {
                getString(R.string.zenrovel_string_invite_friend_message, inviteCode)
            }
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, message)
            }, null))
        }
        binding.avtCpSfaButtonSubAction.visibility = View.VISIBLE
        binding.avtCpSfaButtonSubAction.setText(R.string.zenrovel_string_invite_friend_input_code)
        binding.avtCpSfaButtonSubAction.setOnClickListener { InviteInputCodeActivity.start(this) }
    }
}
