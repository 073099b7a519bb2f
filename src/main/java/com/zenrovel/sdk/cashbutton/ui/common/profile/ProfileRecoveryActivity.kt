package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleFormActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * Profile: the member code that recovers this account on another device (account register,
 * "recovery"), with a button that copies it.
 */
class ProfileRecoveryActivity : AppBaseActivity<AvtcbLySimpleFormActivityBinding>() {
    companion object {
        const val NAME = "ProfileRecoveryActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, ProfileRecoveryActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recoveryCode = PrefRepository.Account.providerUserID
        binding.avtCpSfaHeader.updateTitleResource(R.string.zenrovel_string_profile_recovery_title)
        binding.avtCpSfaHeader.actionBack { finish() }
        binding.avtCpSfaTvDescription.setText(R.string.zenrovel_string_profile_recovery_description)
        binding.avtCpSfaTvValue.text = recoveryCode
        binding.avtCpSfaButtonAction.setText(R.string.zenrovel_string_profile_recovery_copy)
        binding.avtCpSfaButtonAction.setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("recoveryCode", recoveryCode))
            showToast(R.string.zenrovel_string_profile_recovery_copied)
        }
    }
}
