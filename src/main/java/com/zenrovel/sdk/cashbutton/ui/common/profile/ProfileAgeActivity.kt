package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.verifyBirthDay
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleFormActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/** Profile: the user's birth date (yyyyMMdd), sent to the server for the age check. */
class ProfileAgeActivity : AppBaseActivity<AvtcbLySimpleFormActivityBinding>() {
    companion object {
        const val NAME = "ProfileAgeActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, ProfileAgeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpSfaHeader.updateTitleResource(R.string.zenrovel_string_profile_age_title)
        binding.avtCpSfaHeader.actionBack { finish() }
        binding.avtCpSfaTvDescription.setText(R.string.zenrovel_string_profile_age_description)
        binding.avtCpSfaTvValue.text = PrefRepository.Account.birthYear
        binding.avtCpSfaEtInput.visibility = View.VISIBLE
        binding.avtCpSfaEtInput.inputType = InputType.TYPE_CLASS_NUMBER
        binding.avtCpSfaButtonAction.setText(R.string.zenrovel_string_button_confirm)
        binding.avtCpSfaButtonAction.setOnClickListener {
            val birthDay = binding.avtCpSfaEtInput.text.toString().trim()
            if (!birthDay.verifyBirthDay) {
                showToast(R.string.zenrovel_string_profile_age_invalid)
            } else {
                requestAge(birthDay)
            }
        }
    }

    private fun requestAge(birthDay: String) {
        loadingDialog.show()
        ApiAccount.postUserAge(birthDay, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                loadingDialog.dismiss()
                PrefRepository.Account.birthYear = birthDay.take(4)
                finish()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@ProfileAgeActivity)
            }
        })
    }
}
