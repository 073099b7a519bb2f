/*
 * Builds the "more" settings screen: an account summary, links to notice, terms, license, FAQ and
 * contact screens, a restore button for hidden offerwall items, and switches for the notification
 * bar, the cash pop overlay, the screen service and, under isHaruWeatherApp, two extra
 * notification switches. onCompleteViewBinding wires the click handlers and calls
 * viewBaseProfileBind, which fills the account block, lets notiViewBinding pick one of two switch
 * layouts, and runs a one-time initial notification setup. Each switch listener writes its flag to
 * PrefRepository and starts or stops the matching service. onResume then reconciles those flags
 * and switches with the system notification and overlay permissions, because the user may have
 * changed them in system settings. checkOverLayPermissionForPop sets
 * parentActivity.isLandingCheckPermission, and onResume reads that flag to re-read the overlay
 * permission on return.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.dialog.ChannelTalkAllowDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyMainMoreFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.channeltalk.ChannelTalkWebViewActivity
import com.zenrovel.sdk.cashbutton.ui.common.contact.ContactListActivity
import com.zenrovel.sdk.cashbutton.ui.common.faq.FaqActivity
import com.zenrovel.sdk.cashbutton.ui.common.license.LicenseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.common.permission.AvtNotifyPermissionActivity
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.common.terms.TermsListActivity

/**
 * Handles every click itself as a View.OnClickListener. Its switch listeners react to code that
 * sets isChecked as well as to user taps, so a programmatic switch change can start or stop
 * services.
 */
internal class MoreMainFragment : MainBaseFragment<AvtcbLyMainMoreFragmentBinding>(), View.OnClickListener {

    /**
     * Copy of PrefRepository.OfferWall.hiddenItems, reloaded on each onResume. It decides both the
     * restore button's background and whether a restore click clears anything.
     */
    private var hiddenItems = arrayOf<String>()

    // region [Override]
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.avt_cp_mmf_tv_notice -> NoticeListActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_terms -> TermsListActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_license -> LicenseActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_faq -> FaqActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_contact_reward -> ContactListActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_linked_my_profile -> {
                ProfileActivity.start(parentActivity, WindowStyleParcel(WindowStyleType.NORMAL))
            }
            // The guest name and the authenticate label lead to the same registration screen,
            // always with false as the second argument.
            R.id.avt_cp_mmf_tv_account_guest_name,
            R.id.avt_cp_mmf_tv_account_guest_authenticate -> AccountRegisterActivity.start(parentActivity, false)
            // With local user info already allowed, the chat web view opens directly. Otherwise
            // the allow dialog is shown first.
            R.id.avt_cp_mmf_ly_suggestion -> {
                if (PrefRepository.Account.allowLocalUserInfo) {
                    ChannelTalkWebViewActivity.start(parentActivity)
                } else {
                    // The dialog is skipped when the fragment has no activity or the activity is
                    // finishing, so no window is attached to a dying activity.
                    activity?.let {
                        if (!it.isFinishing) {
                            it.runOnUiThread {
                                ChannelTalkAllowDialog(it).show()
                            }
                        }
                    }
                }
            }
            // Opens the contact link from a string resource as an ACTION_VIEW intent, so whichever
            // installed app handles that URI receives it.
            R.id.avt_cp_mmf_tv_contact_cash_button -> {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(getString(R.string.zenrovel_link_cash_button_contact))
                }.run {
                    startActivity(this)
                }
            }
            // Restoring clears the local array, persists the empty array, updates the button
            // background, and marks the parent so it reloads the offerwall list. With nothing
            // hidden, only the "nothing to restore" snackbar appears.
            R.id.avt_cp_mmf_bt_hide_offerwall_restore -> {
                if (hiddenItems.isNotEmpty()) {
                    hiddenItems = arrayOf()
                    PrefRepository.OfferWall.hiddenItems = hiddenItems
                    hiddendOfferWallRestoreButtonConditionCheck()
                    parentActivity.isRefreshOfferwallList = true
                    parentActivity.showSnackBar(R.string.zenrovel_string_offerwall_hide_restore_toast)
                } else {
                    parentActivity.showSnackBar(R.string.zenrovel_string_offerwall_hide_restore_nothing_toast)
                }
            }
            // Uses activity rather than parentActivity, so nothing is shown if the fragment is
            // detached.
            R.id.avt_cp_mmf_ly_attendance_mission -> {
                activity?.let { AttendanceMissionHelper.show(it) }
            }
        }
    }

    override fun onCompleteViewBinding() {
        // The version label is a fixed literal and is not read from package info.
        binding.avtCpMmfTvVersionName.text = "V1.7.7.147"
        binding.avtCpMmfTvAccountGuestAuthenticate.text = getString(R.string.zenrovel_string_start_account_authenticate).inAppPointName

        // All twelve clickable views share this fragment's onClick, which dispatches on view id. A
        // view added here needs a matching branch there.
        binding.avtCpMmfTvAccountGuestName.setOnClickListener(this)
        binding.avtCpMmfTvAccountGuestAuthenticate.setOnClickListener(this)
        binding.avtCpMmfTvNotice.setOnClickListener(this)
        binding.avtCpMmfTvTerms.setOnClickListener(this)
        binding.avtCpMmfTvLicense.setOnClickListener(this)
        binding.avtCpMmfTvFaq.setOnClickListener(this)
        binding.avtCpMmfTvContactReward.setOnClickListener(this)
        binding.avtCpMmfLySuggestion.setOnClickListener(this)
        binding.avtCpMmfTvLinkedMyProfile.setOnClickListener(this)
        binding.avtCpMmfLyAttendanceMission.setOnClickListener(this)
        binding.avtCpMmfTvContactCashButton.setOnClickListener(this)
        binding.avtCpMmfBtHideOfferwallRestore.setOnClickListener(this)

        // String.format puts ZenrovelSDK.sdkName into the resource's placeholder. The next two
        // labels are built the same way.
        val screenServiceText = String.format(getString(R.string.zenrovel_string_screen_service), ZenrovelSDK.sdkName)
        binding.avtCpMmfTvScreenService.text = screenServiceText

        val cashPopServiceText = String.format(getString(R.string.zenrovel_string_cashpop_service), ZenrovelSDK.sdkName)
        binding.avtCpMmfTvCashpopService.text = cashPopServiceText

        val cashButtonContactText = String.format(getString(R.string.zenrovel_string_contact_cash_button), ZenrovelSDK.sdkName)
        binding.avtCpMmfTvContactCashButton.text = cashButtonContactText

        // The header's close action is handed to the parent activity.
        binding.avtCpMmfHeader.actionClose {
            parentActivity.actionClose()
        }

        // The profile row and the attendance mission row are set from the same flag with opposite
        // results, so exactly one of them is visible.
        binding.avtCpMmfLyLinkedMyProfile.visibility = when {
            ZenrovelSDK.useModifyProfile -> View.VISIBLE
            else -> View.GONE
        }

        binding.avtCpMmfLyAttendanceMission.visibility = when {
            ZenrovelSDK.useModifyProfile.not() -> View.VISIBLE
            else -> View.GONE
        }

        val message = getString(R.string.zenrovel_string_contact)
        val content = SpannableString(message)
        // One UnderlineSpan covers the whole text, from index 0 to its length, with no span flags.
        content.setSpan(UnderlineSpan(), 0, message.length, 0)
        binding.avtCpMmfTvSuggestion.text = content

        // 프로필 정보 바인딩
        viewBaseProfileBind()
    }

    /**
     * Runs every time the screen comes back, including after the user returns from system
     * settings. The state of the switches and prefs is re-derived here rather than trusted from
     * before the pause.
     */
    override fun onResume() {
        super.onResume()
        LogTracer.i {
            """
                MoreMainFragment -> onResume { 
                    isLandingPermissionSetting: ${parentActivity.isLandingCheckPermission},
                    isFinishing : ${parentActivity.isFinishing},
                    Notification-isAllow: ${PrefRepository.Account.allowNotificationBar},
                    CashPop-isAllow: ${PrefRepository.Account.allowCashPopNotificationBar}
                    
                }
                
            """.trimIndent()
        }
        // 캐시팝 서비스 동의여부 확인 (설정으로 이동후 동의시)
        if (!parentActivity.isFinishing && parentActivity.isLandingCheckPermission) {
            // Runs only when checkOverLayPermissionForPop left isLandingCheckPermission true. The
            // switch then shows whether overlay permission was actually granted in settings.
            binding.avtCpMmfSwitchCashpopService.isChecked = ZenviTecHelper.hasOverlayPermissionForCashPop(parentActivity)
        }

        // With the haru notification feature enabled, revoking system notification permission
        // turns off each of the three haru-side flags that was on, together with its switch.
        if (ZenrovelSDK.isHaruWeatherApp) {
            if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                val isAllowSystemNotification = NotifyHelper.checkAllowPostNotifyPermission(parentActivity)
                // Example: useCash true with permission denied sets the switch and the pref to
                // false. With permission granted, nothing changes.
                if (parentActivity.isFinishing.not() && PrefRepository.NotificationBar.useCash && isAllowSystemNotification.not()) {
                    binding.avtCpMmfSwitchHaruNotifyService.isChecked = false
                    PrefRepository.NotificationBar.useCash = false
                }
                if (parentActivity.isFinishing.not() && PrefRepository.NotificationBar.useCashNotify && isAllowSystemNotification.not()) {
                    binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = false
                    PrefRepository.NotificationBar.useCashNotify = false
                }
                if (parentActivity.isFinishing.not() && PrefRepository.Account.allowCashPopNotificationBar && isAllowSystemNotification.not()) {
                    binding.avtCpMmfSwitchCashpopService.isChecked = false
                    PrefRepository.Account.allowCashPopNotificationBar = false
                }
            }
        } else {
            // If the stored flag says the notification bar is allowed, the system permission is
            // checked again. If granted, the switch is turned on and the notify service is
            // started. If denied, the stored flag is cleared.
            if (parentActivity.isFinishing.not() && PrefRepository.Account.allowNotificationBar) {
                if (NotifyHelper.checkAllowPostNotifyPermission(parentActivity)) {
                    binding.avtCpMmfSwitchNotifyService.isChecked = true
                    CashNotifyService.start(parentActivity)
                    // 캐시팝 온 체크
                    if (binding.avtCpMmfSwitchCashpopService.isChecked) {
                        // With the bar confirmed and the cash pop switch already on, the overlay
                        // permission is re-checked so the cash pop state follows it.
                        checkOverLayPermissionForPop()
                    }
                } else {
                    // Clearing the flag here makes the block below also turn off both switches in
                    // this same pass.
                    binding.avtCpMmfSwitchNotifyService.isChecked = false
                    PrefRepository.Account.allowNotificationBar = false
                }
            }
            // 노티바 서비스 동의여부 확인 (설정으로 이동후 비동의시)
            if (parentActivity.isFinishing.not() && PrefRepository.Account.allowNotificationBar.not()) {
                binding.avtCpMmfSwitchNotifyService.isChecked = false
                binding.avtCpMmfSwitchCashpopService.isChecked = false
            }
        }

        // Reloaded on every resume so that items hidden on other screens are reflected in the
        // restore button.
        this.hiddenItems = PrefRepository.OfferWall.hiddenItems
        hiddendOfferWallRestoreButtonConditionCheck()
    }

    /**
     * Sign-up and profile-update actions rebuild the account block, and any exception from that is
     * only logged. A cash update refreshes the header balance. All other actions are ignored.
     */
    override fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {
        when (action) {
            FlowerAction.ACTION_NAME_SIGN_UP,
            FlowerAction.ACTION_NAME_PROFILE_UPDATE -> {
                try {
                    LogTracer.i {
                        """
                            MoreMainFragment -> receiveFlowerObserver -> {
                                Recv! Flower_Action: ACTION_NAME_SIGN_UP | ACTION_NAME_PROFILE_UPDATE
                            }
                        """.trimIndent()
                    }
                    // Rebinding also re-runs the switch binding and the initial-setup check inside
                    // viewBaseProfileBind.
                    viewBaseProfileBind()
                } catch (e: Exception) {
                    LogTracer.e { "MoreMainFragment -> receiveFlowerObserver -> exception: ${e.message}" }
                }
            }
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i {
                    """
                        MoreMainFragment -> receiveFlowerObserver -> {
                            Recv! Flower_Action: ACTION_NAME_CASH_UPDATE
                        }
                    """.trimIndent()
                }
                binding.avtCpMmfHeader.refreshBalance()
            }
            else -> {
            }
        }
    }

    /**
     * Copies the three haru-related stored flags onto their switches after the base class handles
     * the setting change. Switches whose state changes will fire their listeners.
     */
    override fun receiveHaruNotificationSetting() {
        super.receiveHaruNotificationSetting()
        binding.avtCpMmfSwitchHaruNotifyService.isChecked = PrefRepository.NotificationBar.useCash
        binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = PrefRepository.NotificationBar.useCashNotify
        binding.avtCpMmfSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar
    }
    // endregion

    // region [Private]
    private fun viewBaseProfileBind() {
        // Guests see the guest block. The three listed member provider types see the member block.
        // Any other provider type leaves both blocks as they were.
        when (PrefRepository.Account.providerType) {
            UserProviderType.GUEST -> {
                binding.avtCpMmfLyAccountGuest.visibility = View.VISIBLE
                binding.avtCpMmfLyAccountMember.visibility = View.GONE
            }
            UserProviderType.KAKAO,
            UserProviderType.DIRECT,
            UserProviderType.RECOVERY -> {
                binding.avtCpMmfLyAccountGuest.visibility = View.GONE
                binding.avtCpMmfLyAccountMember.visibility = View.VISIBLE
                // The profile image is shown only when nicknames are shown.
                binding.avtCpMmfIvAccountMemberProfileImage.toVisible(AppConstants.Setting.AppInfo.isShowNickName)
                // Shows the stored nickname when nicknames are enabled. Otherwise it shows the
                // configured app name, or partnerAppName when that name is empty. With no context,
                // the text becomes null.
                binding.avtCpMmfTvAccountMemberNickname.text = when {
                    AppConstants.Setting.AppInfo.isShowNickName -> PrefRepository.Account.nickname
                    else -> {
                        if (AppConstants.Setting.AppInfo.name.isEmpty()) {
                            context?.partnerAppName()
                        } else {
                            AppConstants.Setting.AppInfo.name
                        }
                    }
                }
            }
            else -> {
            }
        }

        // The cash pop row is shown or hidden from ZenviTecHelper.usePopPopBox, independent of the
        // switch layout chosen below.
        binding.avtCpMmfLyCashpopService.visibility = when {
            ZenviTecHelper.usePopPopBox -> View.VISIBLE
            else -> View.GONE
        }

        // 노티바 권한설정
        notiViewBinding()

        // 알림 및 캐시팝 동시 체크
        LogTracer.i { "MoreMainFragment -> checkAllow : ${PrefRepository.Account.allowNotificationBar} :: ${PrefRepository.Account.allowCashPopNotificationBar}" }

        // 노티바, 캐시팝 초기설정
        if (PrefRepository.NotificationBar.initialize.not() && ZenrovelSDK.isHaruWeatherApp.not()) {
            // One-time setup that runs only while the initialize flag is false and not under
            // isHaruWeatherApp. If the feature is configured on and permission is already granted,
            // the bar is turned on at once.
            if (AppConstants.Setting.NotificationBar.use) {
                if (NotifyHelper.checkAllowPostNotifyPermission(parentActivity)) {
                    binding.avtCpMmfSwitchNotifyService.isChecked = true
                    PrefRepository.Account.allowNotificationBar = true
                } else {
                    // Only when startCheckBuildSdkVersion returns false does the
                    // system-notification check run. Its callback either stores the allowance or
                    // turns both switches off.
                    if (AvtNotifyPermissionActivity.startCheckBuildSdkVersion(parentActivity) == false) {
                        NotifyHelper.checkAllowSystemNotification(parentActivity) { response ->
                            if (response) {
                                PrefRepository.Account.allowNotificationBar = true
                            } else {
                                binding.avtCpMmfSwitchNotifyService.isChecked = false
                                binding.avtCpMmfSwitchCashpopService.isChecked = false
                            }
                        }
                    }
                }
            }
            // Set whether or not the feature was enabled or permission was granted, so this block
            // never runs again. The callback above may arrive after this line.
            PrefRepository.NotificationBar.initialize = true
        }
    }

    /**
     * 서비스 여부에 따라 "일반 버전" 또는 "하루날씨 버전" 노티바 뷰를 바인딩
     */
    private fun notiViewBinding() {
        // Exactly one of the two bindings runs, so each path's listeners and layout visibility are
        // set up only for the layout that is shown.
        when {
            ZenrovelSDK.isHaruWeatherApp -> viewBindNotificationForHaruWeather()
            else -> viewBindNotification()
        }
    }

    /**
     * 노티바 서비스 뷰 바인딩
     */
    private fun viewBindNotification() {
        // 하루 날씨 -> 2단 구성의 노티바 설정
        // 일반 날씨 -> 노티바 색션의 구성 수정

        // logic with default view
        LogTracer.i { "MoreMainFragment -> viewBindNotification" }
        // Shows the single notification row and hides both haru rows.
        binding.avtCpMmfLyNotifyService.toVisible(true)
        binding.avtCpMmfLyHaruNotifyService.toVisible(false)
        binding.avtCpMmfLyHaruFullNotifyService.toVisible(false)

        // The stored value is applied before the listener is attached, so this initial state does
        // not trigger the listener.
        binding.avtCpMmfSwitchNotifyService.isChecked = PrefRepository.Account.allowNotificationBar
        // Switching on needs the post-notification permission, which is obtained directly, through
        // the permission screen, or through the system-notification check. Switching off asks for
        // confirmation first whenever cash pop or the screen service is on.
        binding.avtCpMmfSwitchNotifyService.setOnCheckedChangeListener { _, isOn ->
            when {
                isOn -> {
                    if (NotifyHelper.checkAllowPostNotifyPermission(parentActivity)) {
                        PrefRepository.Account.allowNotificationBar = true
                        CashNotifyService.start(parentActivity)
                    } else {
                        if (AvtNotifyPermissionActivity.startCheckBuildSdkVersion(parentActivity) == false) {
                            activity?.let {
                                NotifyHelper.checkAllowSystemNotification(it) { response ->
                                    when (response) {
                                        true -> {
                                            PrefRepository.Account.allowNotificationBar = true
                                        }
                                        else -> {
                                            // A denied callback turns both switches off.
                                            // Unchecking the notify switch re-enters this
                                            // listener's off branch.
                                            binding.avtCpMmfSwitchNotifyService.isChecked = false
                                            binding.avtCpMmfSwitchCashpopService.isChecked = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // 캐시팝이 동의 되어있는지 확인
                    when (PrefRepository.Account.allowCashPopNotificationBar || CashScreenHelper.isOn()) {
                        true -> {
                            MessageDialogHelper.determine(
                                parentActivity,
                                getString(R.string.zenrovel_string_cashpop_service_trun_off_message, ZenrovelSDK.sdkName),
                                R.string.zenrovel_string_button_confirm,
                                R.string.zenrovel_string_button_cancel,
                                {
                                    // 캐시팝 체크박스 제거 (캐시팝 동의가 되어있는 경우 - 캐시팝 체크박스 해제 진행)
                                    binding.avtCpMmfSwitchCashpopService.isChecked = false
                                    // Confirming clears both stored flags and stops both the
                                    // screen and the notify service, so nothing dependent on the
                                    // bar keeps running.
                                    PrefRepository.Account.allowNotificationBar = false
                                    PrefRepository.Account.allowCashPopNotificationBar = false
                                    CashScreenHelper.stopScreen()
                                    CashNotifyService.stop(parentActivity)
                                },
                                {
                                    // Re-checking the switch fires this listener's on branch,
                                    // which verifies the permission again and restarts the service
                                    // if it is allowed.
                                    binding.avtCpMmfSwitchNotifyService.isChecked = true
                                }
                            ).show()
                        }
                        false -> {
                            PrefRepository.Account.allowNotificationBar = false
                            CashNotifyService.stop(parentActivity)
                        }
                    }
                }
            }
        }

        // 캐시팝 설정
        binding.avtCpMmfSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar
        // Cash pop can be turned on only if the helper reports allowed, the notification bar flag
        // is stored true, and post-notification permission is granted. In every other case the
        // switch and the flag are reset to off.
        binding.avtCpMmfSwitchCashpopService.setOnCheckedChangeListener { _, isOn ->
            when {
                isOn -> {
                    NotifyHelper.checkAllowNotificationToCashPop(parentActivity) { allowed, _ ->
                        LogTracer.i { "MoreMainFragment -> viewBindNotification -> checkAllowNotificationToCashPop -> allowed: $allowed" }
                        when (allowed) {
                            true -> {
                                if (PrefRepository.Account.allowNotificationBar &&
                                    NotifyHelper.checkAllowPostNotifyPermission(parentActivity)
                                ) {
                                    PrefRepository.Account.allowCashPopNotificationBar = true
                                    // The flag is stored before the overlay check, which may then
                                    // start cash pop or redirect to the overlay permission.
                                    checkOverLayPermissionForPop()
                                } else {
                                    PrefRepository.Account.allowCashPopNotificationBar = false
                                    binding.avtCpMmfSwitchCashpopService.isChecked = false
                                }
                            }
                            else -> {
                                PrefRepository.Account.allowCashPopNotificationBar = false
                                binding.avtCpMmfSwitchCashpopService.isChecked = false
                            }
                        }
                    }
                }
                else -> {
                    LogTracer.i {
                        """
                        MoreMainFragment -> viewBindNotification
                        CheckBox.setOnCheckedChangeListener isOff => 
                           -> setAllowCashPopNotificationUse : false
                    """.trimIndent()
                    }
                    // Turning the switch off always clears the flag and stops cash pop, without
                    // asking for confirmation.
                    PrefRepository.Account.allowCashPopNotificationBar = false
                    ZenviTecHelper.stopCashPop(parentActivity)
                }
            }
        }

        // 스크린 서비스
        binding.avtCpMmfLyScreenService.visibility = when {
            // The screen service row, and its listener below, exist only when the screen feature
            // is available.
            CashScreenHelper.screenAvailable -> View.VISIBLE
            else -> View.GONE
        }
        if (CashScreenHelper.screenAvailable) {
            binding.avtCpMmfSwitchScreenService.isChecked = CashScreenHelper.isOn()
            binding.avtCpMmfSwitchScreenService.setOnCheckedChangeListener { _, isOn ->
                when {
                    // Whatever the helper passes to its callback, the decision is taken from the
                    // stored allowNotificationBar flag.
                    isOn -> NotifyHelper.checkAllowNotificationToScreen(parentActivity) { val allowed = PrefRepository.Account.allowNotificationBar
                        when (allowed) {
                            true -> {
                                // The requestStart callback drives the switch, so the switch ends
                                // in whatever state the start attempt reports. The success handler
                                // does nothing.
                                CashScreenHelper.tryToScreenStart(
                                    activity = parentActivity,
                                    successHandler = {
                                        /* empty */
                                    },
                                    requestStart = { requestStart ->
                                        binding.avtCpMmfSwitchScreenService.isChecked = requestStart
                                    }
                                )
                            }
                            else -> {
                                binding.avtCpMmfSwitchScreenService.isChecked = false
                            }
                        }
                    }
                    else -> {
                        CashScreenHelper.stopScreen()
                        // After stopping, the switch shows the actual isOn result rather than
                        // assuming off.
                        binding.avtCpMmfSwitchScreenService.isChecked = CashScreenHelper.isOn()
                    }
                }
            }
        }
    }

    /**
     * 노티바 서비스 뷰 바인딩 (하루날씨)
     */
    private fun viewBindNotificationForHaruWeather() {
        // Logs the feature flag, both stored haru flags and the activity at error level each time
        // this layout is bound.
        LogTracer.e {
            """
            MoreMainFragment -> viewBindNotificationForHaruWeather -> {
                useHaruNotification: ${AppConstants.Setting.NotificationBar.useHaruNotification},
                 useCashDisplay: ${PrefRepository.NotificationBar.useCash},
                 useCashNotify:  ${PrefRepository.NotificationBar.useCashNotify},
                 activity: $parentActivity,
            }
        """.trimIndent()
        }

        // Hides the single notification row and shows both haru rows.
        binding.avtCpMmfLyNotifyService.toVisible(false)
        binding.avtCpMmfLyHaruNotifyService.toVisible(true)
        binding.avtCpMmfLyHaruFullNotifyService.toVisible(true)

        // When the feature is disabled by configuration, all three stored flags are forced off and
        // a balance update is broadcast before the switches read them, so the switches all show
        // off.
        if (AppConstants.Setting.NotificationBar.useHaruNotification.not()) {
            PrefRepository.NotificationBar.useCash = false
            PrefRepository.NotificationBar.useCashNotify = false
            PrefRepository.Account.allowCashPopNotificationBar = false
            FlowerBroadcast.updatedReceivableBalance()
        }

        // 캐시 디스플레이 기능 설정
        binding.avtCpMmfSwitchHaruNotifyService.isChecked = PrefRepository.NotificationBar.useCash
        // Switching on is accepted only when the configured useHaruNotification flag is true, read
        // inside the helper's callback. Every change that sticks is broadcast through
        // FlowerBroadcast.updatedReceivableBalance.
        binding.avtCpMmfSwitchHaruNotifyService.setOnCheckedChangeListener { _, isOn ->
            when {
                isOn -> {
                    NotifyHelper.checkHaruAllowNotificationToUseCash(parentActivity) { val allowed = AppConstants.Setting.NotificationBar.useHaruNotification
                        when (allowed) {
                            true -> {
                                PrefRepository.NotificationBar.useCash = true
                                FlowerBroadcast.updatedReceivableBalance()
                            }
                            else -> {
                                // A refused request puts the switch back off without touching the
                                // stored flag, which is still off.
                                binding.avtCpMmfSwitchHaruNotifyService.isChecked = false
                            }
                        }
                    }
                }
                else -> {
                    PrefRepository.NotificationBar.useCash = false
                    FlowerBroadcast.updatedReceivableBalance()
                }
            }
        }

        // 캐시 알림 기능 설정
        binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = PrefRepository.NotificationBar.useCashNotify
        // Same pattern as the cash display switch above, but for the useCashNotify flag.
        binding.avtCpMmfSwitchHaruCashFullNotifyService.setOnCheckedChangeListener { _, isOn ->
            when {
                isOn -> {
                    NotifyHelper.checkHaruAllowNotificationToUseCashNotify(parentActivity) { val allowed = AppConstants.Setting.NotificationBar.useHaruNotification
                        when (allowed) {
                            true -> {
                                PrefRepository.NotificationBar.useCashNotify = true
                                FlowerBroadcast.updatedReceivableBalance()
                            }
                            else -> {
                                binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = false
                            }
                        }
                    }
                }
                else -> {
                    PrefRepository.NotificationBar.useCashNotify = false
                    FlowerBroadcast.updatedReceivableBalance()
                }
            }
        }

        // 캐시팝 설정
        binding.avtCpMmfSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar
        // Unlike the non-haru cash pop switch, this one does not require the notification bar
        // flag. Only the configured feature flag gates it before the overlay check.
        binding.avtCpMmfSwitchCashpopService.setOnCheckedChangeListener { _, isOn ->
            when {
                isOn -> {
                    NotifyHelper.checkHaruAllowNotificationToCashPop(parentActivity) { val allowed = AppConstants.Setting.NotificationBar.useHaruNotification
                        when (allowed) {
                            true -> {
                                PrefRepository.Account.allowCashPopNotificationBar = true
                                checkOverLayPermissionForPop()
                            }
                            else -> {
                                PrefRepository.Account.allowCashPopNotificationBar = false
                                binding.avtCpMmfSwitchCashpopService.isChecked = false
                            }
                        }
                    }
                }
                else -> {
                    PrefRepository.Account.allowCashPopNotificationBar = false
                    // Turning off clears the flag and stops cash pop immediately.
                    ZenviTecHelper.stopCashPop(parentActivity)
                }
            }
        }
    }

    /**
     * CashPop 권한이 있는지 확인하고 권한 요청
     *
     * 1. 오버레이 권한(드로우오버 레이어) 체크 : ZenviTec Helper
     */
    fun checkOverLayPermissionForPop() {
        // The callback's two booleans set both the switch and the follow-up action. With
        // enableCashPop true, only the landing flag is set, and onResume re-reads the overlay
        // permission later. With it false, showPermissionDialog true starts cash pop and false
        // stops it.
        ZenviTecHelper.checkOverlayPermissionCashPop(parentActivity) { showPermissionDialog, enableCashPop ->
            LogTracer.i { "MoreMainFragment -> checkOverLayPermissionForPop -> { showPermissionDialog: $showPermissionDialog, enableCashPop: $enableCashPop }" }

            // 날씨 앱의 경우 체크박스 변경
            if (ZenrovelSDK.isHaruWeatherApp && showPermissionDialog) {
                // Under isHaruWeatherApp, a true showPermissionDialog also turns on the cash
                // display switch, whose listener then runs its own on check.
                binding.avtCpMmfSwitchHaruNotifyService.isChecked = true
            }

            // Permission dialog show
            parentActivity.isLandingCheckPermission = enableCashPop
            // Permission normal process
            binding.avtCpMmfSwitchCashpopService.isChecked = showPermissionDialog
            // Example: showPermissionDialog true with enableCashPop false, outside
            // isHaruWeatherApp and with the bar allowed, starts cash pop. The same values with the
            // bar not allowed start nothing, although the switch is shown on.
            if (enableCashPop.not()) {
                when {
                    // 켜짐 요청
                    showPermissionDialog -> {
                        when (ZenrovelSDK.isHaruWeatherApp) {
                            true -> {
                                ZenviTecHelper.startCashPop(parentActivity)
                            }
                            else -> {
                                if (PrefRepository.Account.allowNotificationBar) {
                                    ZenviTecHelper.startCashPop(parentActivity)
                                }
                            }
                        }
                    }
                    // 꺼짐 요청
                    showPermissionDialog.not() -> {
                        ZenviTecHelper.stopCashPop(parentActivity)
                    }
                }
            }
        }
    }

    /**
     * Picks one background drawable when any offerwall items are hidden and the other when the
     * list is empty. It reads only the local hiddenItems array.
     */
    private fun hiddendOfferWallRestoreButtonConditionCheck() {
        binding.avtCpMmfBtHideOfferwallRestore.setBackgroundResource(
            when {
                hiddenItems.isNotEmpty() -> R.drawable.avtcb_shp_rt_0091ea_r4
                else -> R.drawable.avtcb_shp_rt_ced4db_r4
            }
        )
    }
    // endregion

    companion object {
        const val NAME: String = "MoreMainFragment"
        const val CODE = "00000"
        /**
         * Creates the fragment without arguments. Its state comes from PrefRepository and the SDK
         * settings once the view is bound.
         */
        fun createInstance(): MoreMainFragment = MoreMainFragment()
    }
}
