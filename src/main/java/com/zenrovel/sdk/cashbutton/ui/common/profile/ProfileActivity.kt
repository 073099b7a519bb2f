/*
 * Shows the signed-in account's profile and routes each row to its own edit screen or action.
 * start() opens the screen only when ZenrovelSDK.useModifyProfile is set, and it passes a
 * WindowStyleParcel that onCreate reads to choose between a header bar and a popup close button.
 * Every onResume re-reads PrefRepository.Account in bindProfile, so values changed in the
 * sub-screens show up when the user comes back. The withdraw row runs a chain of calls: a confirm
 * dialog, then requestWithdraw, which clears the stored accounts and runs FlowLogin, then
 * withdrawAfter, which finishes the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.compoundDrawablesWithIntrinsicBounds
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.invite.InviteFriendMainActivity

import org.joda.time.DateTime as DateHelper

/**
 * Row clicks come through onClick via View.OnClickListener, with this activity registered as the
 * listener.
 */
class ProfileActivity : AppBaseActivity<AvtcbLyProfileActivityBinding>(), View.OnClickListener {

    companion object {
        internal const val NAME = "ProfileActivity"
        internal const val CODE = "00100"
        /**
         * If useModifyProfile is false, this only logs and returns, so no activity starts.
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing ProfileActivity in the task to the front
         * instead of stacking a second one.
         */
        fun start(activity: Activity, parcel: WindowStyleParcel) {
            if (!ZenrovelSDK.useModifyProfile) return LogTracer.i { "$NAME -> !ZenrovelSDK.useModifyProfile" }
            activity.start(Intent(activity, ProfileActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // This key must match the one read by extraParcel in onCreate.
                putExtra("parcel:window-style", parcel)
            }, when (parcel.windowStyle) {
                WindowStyleType.NORMAL -> ActivityTransitionType.NONE
                WindowStyleType.POPUP -> ActivityTransitionType.NONE
            }.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * This stays null if the activity was started without the parcel extra.
     */
    private var parcel: WindowStyleParcel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parcel = extraParcel("parcel:window-style")
        // If the parcel or its style is null, the else branch runs and the header and close views
        // keep their layout defaults.
        when (parcel?.windowStyle) {
            WindowStyleType.NORMAL -> {
                binding.avtCpPaHeader.toVisible(true)
                binding.avtCpPaPopupClose.toVisible(false)
            }
            WindowStyleType.POPUP -> {
                binding.avtCpPaHeader.toVisible(false)
                binding.avtCpPaPopupClose.toVisible(true)
            }
            else -> Unit
        }
        // bindProfile can hide this row again for LOGIN_TYPE3, and it runs later, in onResume.
        binding.avtCpPaWrapInviteFriend.toVisible((AppConstants.Setting.App.invite.useInvite))

        binding.avtCpPaPopupClose.setOnClickListener { finish() }
        binding.avtCpPaHeader.actionBack { finish() }
        // The email listener set here can be cleared in bindProfile for LOGIN_TYPE1; since
        // onResume follows onCreate, the removal wins.
        binding.avtCpPaTvAge.setOnClickListener(this)
        binding.avtCpPaTvGender.setOnClickListener(this)
        binding.avtCpPaTvNickname.setOnClickListener(this)
        binding.avtCpPaTvAttendance.setOnClickListener(this)
        binding.avtCpPaTvPhoneNumber.setOnClickListener(this)
        binding.avtCpPaTvInviteFriend.setOnClickListener(this)
        binding.avtCpPaTvRecoveryCode.setOnClickListener(this)
        binding.avtCpPaTvEmailAddress.setOnClickListener(this)
        binding.avtCpPaTvAppName.setOnClickListener(this)
        binding.avtCpPaTvAccountWithdraw.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on every resume, not just once in onCreate, shows edits made in the child
        // profile screens.
        bindProfile()
    }

    private fun bindProfile() {
        PrefRepository.Account.apply {
            binding.avtCpPaTvNickname.text = this.nickname
            binding.avtCpPaTvRecoveryCode.text = this.providerUserID
            binding.avtCpPaTvPhoneNumber.text = this.phoneNumber.makePhoneNumberFormat()
            // An empty email shows the hint string instead of a blank row.
            binding.avtCpPaTvEmailAddress.text = this.email.ifEmpty { getString(R.string.zenrovel_string_enter_email_hint) }
            binding.avtCpPaTvGender.text = this.gender.toNameValue()
            binding.avtCpPaTvAge.text = this.birthYear
            // With birthYear "1990" in the year 2024, currentAge is 2024 - 1990 + 1 = 35, so
            // generationAge is 30 and the formatted generation string is shown. A non-numeric or
            // empty birthYear makes toInt throw, and the catch shows the raw text instead.
            try {
                val referenceAge = this.birthYear.toInt()
                val currentAge = DateHelper.now().year - referenceAge + 1
                // age rounded down to its decade
                val generationAge = (currentAge / 10) * 10
                // generationAge is 0 or less when currentAge is under 10, for example a birth year
                // in the future; the raw birthYear is shown then.
                binding.avtCpPaTvAge.text = if (generationAge > 0) getString(R.string.zenrovel_string_generation_age).format(generationAge) else this.birthYear
            } catch (_: Exception) {
                binding.avtCpPaTvAge.text = PrefRepository.Account.birthYear
            }
            // The account-link recovery section and the withdraw row are shown only for RECOVERY
            // providers.
            binding.avtCpPaLyAccountLinkRecovery.visibility = if (this.providerType == UserProviderType.RECOVERY) View.VISIBLE else View.GONE
            binding.avtCpPaWrapAccountWithdraw.visibility = if (this.providerType == UserProviderType.RECOVERY) View.VISIBLE else View.GONE


            // This runs after the provider check, so outside the cash button mode, withdrawal
            // stays hidden even for RECOVERY accounts.
            if (ZenrovelSDK.isCashButton.not()) {
                binding.avtCpPaWrapAttendance.visibility = View.GONE
                binding.avtCpPaWrapAccountWithdraw.visibility = View.GONE
            }

            // For LOGIN_TYPE1, the code title changes, the app name falls back to partnerAppName()
            // when the setting is empty, and the email row loses its click listener so tapping it
            // opens nothing.
            if (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) {
                LogTracer.i { "$NAME -> bindProfile -> LoginType1 -> nickName: ${PrefRepository.Account.nickname}, AppName: ${AppConstants.Setting.AppInfo.name}" }
                binding.avtCpPaTvCodeTitle.text = getString(R.string.avt_cm_app_link_auth_code)
                binding.avtCpPaTvAppName.text = AppConstants.Setting.AppInfo.name.ifEmpty {
                    this@ProfileActivity.partnerAppName()
                }
                binding.avtCpPaTvEmailAddress.compoundDrawablesWithIntrinsicBounds()
                binding.avtCpPaTvEmailAddress.setOnClickListener(null)
                binding.avtCpPaLyLinkApp.visibility = View.VISIBLE
            }
            // This runs last, so it hides the recovery section and invite row even when the
            // earlier checks or onCreate made them visible.
            if (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE3){
                binding.avtCpPaLyAccountLinkRecovery.visibility = View.GONE
                binding.avtCpPaWrapInviteFriend.visibility = View.GONE
            }
        }
    }

    /**
     * Both outcomes of the withdraw API end in a dialog. A failure shows only an error confirm,
     * while success goes on to the login flow and then to withdrawAfter.
     */
    private fun requestWithdraw() = ApiAccount.putWithDraw(object :
        IEnvelopeCallback<ResVoid> {
        override fun onFailure(failure: EnvelopeFailure) {
            MessageDialogHelper.confirm(this@ProfileActivity, R.string.zenrovel_string_account_withdraw_fail_message).show()
        }

        override fun onSuccess(success: ResVoid) {
            // Stored accounts are cleared before FlowLogin runs, so the new login flow cannot
            // reuse the withdrawn account.
            PrefRepository.getInstance().clearAccounts()
            FlowLogin(object : FlowLogin.IFlowCallback {
                // A failed or successful re-login both reach withdrawAfter, and the flag records
                // which one it was.
                override fun onFailure(failureType: FlowLogin.FlowLoginStatusType) = withdrawAfter(false)
                override fun onSuccess() = withdrawAfter(true)
            }).requestFlow()
        }
    })

    /**
     * Nothing happens until the user confirms the dialog. If re-login failed, the cash button is
     * dismissed first; in both cases Flower.withdraw() runs and the screen closes.
     */
    fun withdrawAfter(success: Boolean) {
        MessageDialogHelper.confirm(this@ProfileActivity, getString(R.string.zenrovel_string_account_withdraw_complete_message, ZenrovelSDK.sdkName)) {
            if (!success) Flower.cashButtonDismiss()
            Flower.withdraw()
            finish()
        }.show()
    }

    override fun onClick(v: View?) {
        // For LOGIN_TYPE3, every row, including withdraw, shows a snackbar message and does
        // nothing else.
        if(ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE3){
            showSnackBar("해당 기능은 본앱에서 이용하실 수 있습니다.")
            return
        }
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.avt_cp_pa_tv_nickname -> ProfileNicknameActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_recovery_code -> ProfileRecoveryActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_phone_number -> ProfilePhoneAuthActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_email_address -> ProfileEmailActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_app_name -> ProfileAppLinkActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_gender -> ProfileGenderActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_age -> ProfileAgeActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_attendance -> AttendanceMissionHelper.show(this@ProfileActivity)
            R.id.avt_cp_pa_tv_invite_friend -> InviteFriendMainActivity.start(this@ProfileActivity)
            R.id.avt_cp_pa_tv_account_withdraw -> {
                // The dialog cannot be cancelled by tapping outside or pressing back, so the user
                // must pick withdraw or cancel.
                val dialog = MessageDialog.create(this)
                dialog.cancelable(false)
                // The confirm message is passed through inAppPointName before it is shown.
                dialog.message(getString(R.string.zenrovel_string_account_withdraw_confirm_message).inAppPointName)
                dialog.positive(textRes = R.string.zenrovel_string_button_withdraw, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialog: DialogInterface) {
                        // The dialog is dismissed before the request starts, so a later failure or
                        // completion dialog does not stack on top of it.
                        dialog.dismiss()
                        requestWithdraw()
                    }
                })
                dialog.negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }
}
