/*
 * Finishes account registration by linking a new account and then showing its recovery code. When
 * the view is bound it creates a random code, sends it with the sign-up details held by the parent
 * activity, stores the returned access token and requests the profile. Only after that profile
 * callback does it attach the button listeners and show the code. The buttons copy the code, email
 * it, or close registration. The loading dialog stays up for the whole request and is dismissed
 * again in onStop and onDestroy.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageTextHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinCompleteFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.invite.InviteInputCodeActivity
import java.util.UUID

/**
 * Acts as the single click listener for all three buttons, so onClick tells them apart by view id.
 */
internal class JoinCompleteFragment : AppBaseFragment<AvtcbLyAccountJoinCompleteFragmentBinding>(), View.OnClickListener {

    companion object {
        /**
         * Used as the log prefix and as the argument to Flower.signUp.
         */
        const val NAME: String = "JoinCompleteFragment"
        const val CODE = "00000"

        /**
         * Takes no arguments because every input is read from the parent activity.
         */
        fun createInstance(): JoinCompleteFragment {
            return JoinCompleteFragment()
        }
    }

    /**
     * Created in onCreate, so nothing may use it before that runs.
     */
    lateinit var loadingDialog: LoadingDialog
    lateinit var parentActivity: AccountRegisterActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is any other activity. Because onCreate comes before view
        // creation, parentActivity is set before the view-binding hook runs.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCompleteViewBinding() {
        // The listeners and text are set only inside the callback. If the link request fails they
        // are never attached, and the user is sent to the lobby instead.
        this.requestAccountLink {
            binding.avtCpAjcfButtonClipboard.setOnClickListener(this)
            binding.avtCpAjcfButtonEmail.setOnClickListener(this)
            binding.avtCpAjcfButtonComplete.setOnClickListener(this)
            // Applies the inAppPointName extension to the string resource before showing it.
            binding.avtCpAjcfButtonComplete.text = getString(R.string.zenrovel_string_button_go_cash).inAppPointName
            // This shows the providerUserID of the server's profile when the profile request
            // succeeded, and the new recovery code stored below when it failed.
            binding.avtCpAjcfTvRecoveryCode.text = PrefRepository.Account.providerUserID
            // Opens the invite-code screen on top when invites are enabled, since the link request
            // itself always sends a null inviteCode.
            if (AppConstants.Setting.App.invite.useInvite) {
                InviteInputCodeActivity.start(parentActivity)
            }
        }
    }

    /**
     * Calls callback at most once, from the profile callback. It is skipped when the fragment is
     * no longer available at link success, and it is never called on link failure.
     */
    private fun requestAccountLink(callback: () -> Unit) {
        loadingDialog.show()
        // A random UUID string such as 8-4-4-4-12 hex digits with hyphens, 36 characters. It is
        // sent as providerUserID and later shown as the recovery code.
        val recoveryCode = UUID.randomUUID().toString()
        val reqUserLink = ReqUserLink(
            providerUserID = recoveryCode,
            phoneNumber = parentActivity.phoneNumber,
            phoneNumberVerified = true,
            email = parentActivity.email,
            inviteCode = null,
            nickname = parentActivity.nickname,
            genderType = parentActivity.genderType,
            birthday = parentActivity.birthYear
        )
        loadingDialog.show()
        ApiAccount.postLink(
            reqUserLink,
            object : IEnvelopeCallback<ResUserLink> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // When the fragment is unavailable nothing is touched here, and the dialog is
                    // left for onStop or onDestroy to dismiss.
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        failure.showDialog(parentActivity) {
                            // Runs as the dialog's follow-up action and passes false to moveLobby.
                            parentActivity.moveLobby(false)
                        }
                    }
                }

                override fun onSuccess(success: ResUserLink) {
                    if (isAvailable()) {
                        // The token is stored before the profile request starts. The callback's first
                        // argument is true on success, so the local account fields below are written
                        // only when that request fails; on success its answer has already stored them.
                        PrefRepository.Account.accessToken = success.accessToken
                        // The callback, the sign-up event and the dismiss below run whatever
                        // hasError is, and this inner callback does not re-check isAvailable.
                        AppDataStore.Account.getProfile { hasError, _ ->
                            if (!hasError) {
                                PrefRepository.Account.phoneNumber = parentActivity.phoneNumber
                                PrefRepository.Account.phoneNumberVerified = true
                                PrefRepository.Account.nickname = parentActivity.nickname
                                PrefRepository.Account.birthYear = parentActivity.birthYear
                                PrefRepository.Account.email = parentActivity.email
                                // Saves the same values that went into reqUserLink, so the
                                // clipboard and email buttons later read this code from the
                                // preferences.
                                PrefRepository.Account.providerUserID = recoveryCode
                                PrefRepository.Account.providerType = UserProviderType.RECOVERY
                            }
                            // Wires the UI first, then records the sign-up, then removes the
                            // loading dialog.
                            callback()
                            Flower.signUp(NAME)
                            loadingDialog.dismiss()
                        }
                    }
                }
            }
        )
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.avt_cp_ajcf_button_clipboard -> {
                val clipboard = parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Reads providerUserID at click time, so the clip holds whatever the preferences
                // contain at that moment.
                val clip = ClipData.newPlainText("회원코드", PrefRepository.Account.providerUserID)
                clipboard.setPrimaryClip(clip)
                parentActivity.showToast("회원코드가 복사 되었습니다.")
            }
            R.id.avt_cp_ajcf_button_email -> {
                val messageIntent = Intent(Intent.ACTION_SENDTO)
                messageIntent.type = "plain/Text"
                messageIntent.data = Uri.parse("mailto:")
                // The recipient is added only for a non-empty stored email. Otherwise the mail app
                // opens with no address filled in.
                if (PrefRepository.Account.email.isNotEmpty()) {
                    messageIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(PrefRepository.Account.email))
                }
                messageIntent.putExtra(Intent.EXTRA_SUBJECT, MessageTextHelper.makeRecoveryCodeEmailSubject(parentActivity))
                messageIntent.putExtra(Intent.EXTRA_TEXT, MessageTextHelper.makeRecoveryCodeEmailBody(parentActivity))
                try {
                    // Wraps the intent in a chooser and shows a toast instead of crashing when no
                    // app can handle it.
                    startActivity(Intent.createChooser(messageIntent, "메일보내기"))
                } catch (e: ActivityNotFoundException) {
                    parentActivity.showToast("메일을 보낼 수 있는 앱이 필요합니다.")
                }
            }
            R.id.avt_cp_ajcf_button_complete -> {
                // Closes the registration activity with the OFFERWALL tab selected.
                parentActivity.closeActivity(BottomTabMenuType.OFFERWALL)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Any exception from dismiss is logged rather than rethrown. onDestroy repeats the same
        // guarded dismiss.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

}
