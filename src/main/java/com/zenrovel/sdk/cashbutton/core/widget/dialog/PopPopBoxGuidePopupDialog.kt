/*
 * Shows a full-screen guide dialog whose switch turns the cash pop service on or off. Turning the
 * switch on runs notification checks, then age verification, then an overlay permission check,
 * which finally starts or stops the cash pop and sets the switch to match. Turning it off clears
 * the stored preference and stops the service. The two flags record that the user was sent out to
 * a permission or settings screen, so the host must call onResume when it resumes; the dialog then
 * re-reads permissions and corrects the switch or dismisses itself. Nearly every step branches on
 * ZenrovelSDK.isHaruWeatherApp.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPoppopBoxGuidePopupDialogBinding
import com.zenrovel.sdk.cashbutton.ui.common.permission.AvtNotifyPermissionActivity

/**
 * Keeps the Activity because every helper, permission check and snackbar call in this class needs
 * it.
 */
class PopPopBoxGuidePopupDialog(private val activity: Activity) : BaseCustomDialog<AvtcbLyComponentPoppopBoxGuidePopupDialogBinding>(
    activity, R.style.Zenrovel_Widget_Dialog_Popup
) {
    companion object {
        const val NAME: String = "PopPopBoxGuidePopupDialog"
    }

    var isLandingCheckPermission = false      // 오버레이 권한 요청 화면으로 이동했는지 여부
    /**
     * Set only on the non-Haru path when the notification bar is not allowed; onResume reads it
     * and then clears it.
     */
    var isAppPaused = false                   // 알림 권한 처리를 위해 앱을 벗어났는지 여부

    init {
        window?.let { dialogWindow ->
            dialogWindow.attributes = WindowManager.LayoutParams().apply {
                // Copies the current attributes first, so that only dim, size and animation are
                // overridden.
                copyFrom(dialogWindow.attributes)
                dimAmount = 0.8f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.Zenrovel_Animation_Dialog
            }
        }
        // Back press and outside touches do not close the dialog; only the close button or a
        // dismiss from onResume does.
        setCancelable(false)
    }

    /**
     * The Haru path reads only allowNotification; the other path reads only the two notibar flags,
     * whose defaults of false would take the switch-off branch.
     */
    private fun checkCashPop(
        allowNotification: Boolean,
        isNotibarSwitchOn: Boolean = false,
        isNotibarAllow: Boolean = false
    ) {
        LogTracer.i {
            """
            PopPopBoxGuidePopupDialog -> checkCashPop {
                allowNotification: $allowNotification,
                isNotibarSwitchOn: $isNotibarSwitchOn,
                isNotibarAllow: $isNotibarAllow
            }
        """.trimIndent()
        }
        if (ZenrovelSDK.isHaruWeatherApp) {
            if (allowNotification) {
                if (NotifyHelper.checkAllowPostNotifyPermission(activity)) {
                    // The overlay permission check runs only from inside the age verification
                    // callback, so age verification always comes first.
                    AgeVerifyHelper.ageVerify(activity) { checkOverLayPermissionForPop() }
                } else {
                    // 시스템 설정에서 권한 off 값 처리
                    NotifyHelper.checkAllowSystemNotification(activity) {
                        binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
                    }
                }
            }
        } else {
            if (isNotibarSwitchOn) {
                if (isNotibarAllow) {
                    // 스위치 on = true, 권한 = true AND 시스템 설정 = normal
                    AgeVerifyHelper.ageVerify(activity) { checkOverLayPermissionForPop() }
                } else {
                    // 스위치 on = true, 권한 or 시스템 설정 = false
                    if (!AvtNotifyPermissionActivity.startCheckBuildSdkVersion(activity)) {
                        NotifyHelper.checkAllowSystemNotification(activity) {
                            Flower.postAppPaused(it)
                        }
                    }
                    isAppPaused = true
                }
            } else {
                // 스위치가 off -> 권한 or 시스템설정 = false (값 조정) 하고 no-check
                binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
            }
        }
    }

    private fun checkOverLayPermissionForPop() {
        ZenviTecHelper.checkOverlayPermissionCashPop(activity) { hasPermission, isRequestPermission ->
            LogTracer.i {
                """
                        PopPopBoxGuidePopupDialog -> checkOverlayPermissionCashPop {
                            isHaruWeatherApp: ${ZenrovelSDK.isHaruWeatherApp}
                            isRequestPermission: $isRequestPermission,
                            hasPermission: ${ZenviTecHelper.hasOverlayPermissionForCashPop(activity)}
                        }
                        """.trimIndent()
            }
            // Remembers that the user was sent to the overlay settings, so that onResume re-reads
            // the permission on return.
            isLandingCheckPermission = isRequestPermission

            // The listener set in onPreDialogShow also fires on programmatic changes. A change
            // from true to false here therefore runs the off branch too, which clears
            // allowCashPopNotificationBar and stops the cash pop.
            binding.avtCpCpbgpdSwitchCashpopService.isChecked = hasPermission
            // While a permission request is in progress, nothing is started or stopped; onResume
            // settles the state when the user returns.
            if (!isRequestPermission) {
                if (hasPermission) {
                    // The Haru app starts the cash pop whenever the overlay permission is granted;
                    // other apps also require allowNotificationBar.
                    if (ZenrovelSDK.isHaruWeatherApp) {
                        ZenviTecHelper.startCashPop(activity)
                        return@checkOverlayPermissionCashPop
                    }

                    if (PrefRepository.Account.allowNotificationBar) {
                        ZenviTecHelper.startCashPop(activity)
                    }
                } else {
                    PrefRepository.Account.allowCashPopNotificationBar = false
                    ZenviTecHelper.stopCashPop(activity)
                }
            }
        }
    }

    private fun onPreDialogShow() {
        binding.avtCpCpbgpdIvDescription.setImageResource(R.drawable.avtcb_ic_poppop_box_guide_subtitle)
        binding.avtCpCpbgpdIvGuide.setImageResource(R.drawable.avtcb_ic_poppop_box_guide_contents)
        binding.avtCpCpbgpdSwitchCashpopService.apply {
            val colorStateList = ContextCompat.getColorStateList(context, R.color.avtcb_color_button_default)
            trackTintList = colorStateList
        }
        binding.avtCpCpbgpdWarnText.apply {
            movementMethod = ScrollingMovementMethod()
            // Inserts the fixed button label into the string resource and renders the result as
            // HTML; ScrollingMovementMethod lets long text scroll inside the view.
            text = String.format(activity.getString(R.string.zenrovel_string_cashpop_service_guide_text), "캐시버튼").toHtml
        }
        binding.avtCpCpbgpdTvCashpopService.text = String.format(activity.getString(R.string.zenrovel_string_cashpop_service_guide_on), "캐시버튼")
        // The switch row is shown only while the cash pop preference is off, and hidden once the
        // service is enabled.
        binding.avtCpCpbgpdLyCashpopService.toVisible(PrefRepository.Account.allowCashPopNotificationBar.not())

        // The switch is set from the stored preference before the listener is attached below, so
        // this initial value does not start any permission checks.
        when (PrefRepository.Account.allowCashPopNotificationBar) {
            true -> binding.avtCpCpbgpdSwitchCashpopService.isChecked = true
            false -> binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
        }

        binding.avtCpCpbgpdSwitchCashpopService.setOnCheckedChangeListener { _, isChecked ->
            if (ZenrovelSDK.isHaruWeatherApp) {
                if (isChecked) {
                    NotifyHelper.checkHaruAllowNotificationToCashPop(activity) {
                        // On the Haru path, the app's notification setting comes from a constant
                        // instead of the stored allowNotificationBar preference.
                        checkCashPop(allowNotification = AppConstants.Setting.NotificationBar.useHaruNotification)
                    }
                } else {
                    PrefRepository.Account.allowCashPopNotificationBar = false
                    ZenviTecHelper.stopCashPop(activity)
                }
            } else {
                if (isChecked) {
                    NotifyHelper.checkAllowNotificationToCashPop(activity) { isNotibarSwitchOn, isNotibarAllow ->
                        checkCashPop(
                            allowNotification = PrefRepository.Account.allowNotificationBar,
                            isNotibarSwitchOn = isNotibarSwitchOn,
                            isNotibarAllow = isNotibarAllow
                        )
                    }
                } else {
                    PrefRepository.Account.allowCashPopNotificationBar = false
                    ZenviTecHelper.stopCashPop(activity)
                }
            }
        }

        // 팝박스를 사용할 수 없으면 안내 메시지 표시
        if (AppDataStore.PopPopBox.isAvailable.not()) {
            activity.showSnackBar(R.string.zenrovel_string_poppop_box_toast_is_not_available_info_message)
        }
    }

    /**
     * Checks run in this order: first the switch is synced to the overlay permission, if the user
     * went to that screen, and then the notification state is checked for the current app type.
     */
    fun onResume() {

        LogTracer.i {
            """
            PopPopBoxGuidePopupDialog -> onResume {
                isLandingCheckPermission: $isLandingCheckPermission,
                isAppPaused: $isAppPaused,
                allowNotificationBar: ${PrefRepository.Account.allowNotificationBar}
                allowCashPopNotificationBar: ${PrefRepository.Account.allowCashPopNotificationBar}
            }
        """.trimIndent()
        }

        if (isLandingCheckPermission) {
            // Overlay permission granted in settings turns the switch on; a denied permission
            // turns it off, which through the listener also stops the cash pop.
            binding.avtCpCpbgpdSwitchCashpopService.isChecked = ZenviTecHelper.hasOverlayPermissionForCashPop(activity)
        }

        if (ZenrovelSDK.isHaruWeatherApp) {
            if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                val isGranted = NotifyHelper.checkAllowPostNotifyPermission(activity)
                // For example, if the preference is true but POST notification permission was
                // revoked while the app was away, both the switch and the preference are reset to
                // false.
                if (PrefRepository.Account.allowCashPopNotificationBar && isGranted.not()) {
                    binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
                    PrefRepository.Account.allowCashPopNotificationBar = false
                }
            }
        } else {
            if (isAppPaused) {
                // 시스템설정 => 시스템알림 권한 이상時 예외처리
                if (PrefRepository.Account.allowNotificationBar) {
                    if (NotifyHelper.checkAllowPostNotifyPermission(activity)) {
                        // 앱레벨권한 => v
                        if (binding.avtCpCpbgpdSwitchCashpopService.isChecked) {
                            // The overlay check is retried only if the switch is still on after
                            // returning with notification permission granted.
                            checkOverLayPermissionForPop()
                        }
                    } else {
                        // 앱레벨권한 => x
                        PrefRepository.Account.allowNotificationBar = false
                        binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
                        dismiss()
                    }
                }
                // The flag is reset so that a later resume does not repeat this handling.
                isAppPaused = false
            }

            // This runs on every non-Haru resume, even without the pause flag: if the notification
            // bar is disallowed, the switch is turned off and the dialog closes.
            if (PrefRepository.Account.allowNotificationBar.not()) {
                binding.avtCpCpbgpdSwitchCashpopService.isChecked = false
                dismiss()
            }
        }
    }

    /**
     * Any exception from showing the dialog or setting up its views is logged instead of thrown.
     * The close button listener is attached after the try block, so it is set in either case.
     */
    override fun show() {
        try {
            super.show()
            onPreDialogShow()
        } catch (e: Exception) {
            LogTracer.e { "PopPopBoxGuidePopupDialog -> show -> Exception: {${e.message}}" }
        }
        binding.avtCpCpbgpdIvClose.setOnClickListener {
            dismiss()
        }
    }
}
