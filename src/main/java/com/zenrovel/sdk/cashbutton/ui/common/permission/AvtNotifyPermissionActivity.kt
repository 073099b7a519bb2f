/*
 * Shows a screen that asks the user to allow posted notifications, then records the outcome in
 * PrefRepository.Account.allowNotificationBar and reports it through Flower.postAppPaused. The
 * request button either launches the runtime permission prompt or opens the system notification
 * settings. When it opens settings, it sets isAppPause so that onResume re-checks the real
 * permission on return. The permission callback, onResume, the close button and back press each
 * write the preference and post the flag, and a granted outcome also starts CashNotifyService.
 * Callers enter through startCheckBuildSdkVersion, which opens the screen only on API 33 or newer.
 */
package com.zenrovel.sdk.cashbutton.ui.common.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.isGrantedPermission
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.databinding.AvtNotifyPermissionActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class AvtNotifyPermissionActivity : AppBaseActivity<AvtNotifyPermissionActivityBinding>() {

    /**
     * Assigned in onCreate because results must be registered before the activity is started, so
     * launching it earlier would hit an uninitialized lateinit.
     */
    private lateinit var activityPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Set just before the user is sent away from this screen, and consumed once by onResume, which
     * resets it to false after acting.
     */
    var isAppPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTracer.i {
            "$NAME -> onCreate"
        }

        onBackPressedDispatcher.addCallback(this@AvtNotifyPermissionActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LogTracer.i {
                    "$NAME -> handleOnBackPressed"
                }
                // Back press reads the current permission rather than assuming a denial, so a
                // permission granted elsewhere is still stored as true.
                val allowNotificationBar = NotifyHelper.checkAllowPostNotifyPermission(this@AvtNotifyPermissionActivity)
                PrefRepository.Account.allowNotificationBar = allowNotificationBar
                Flower.postAppPaused(allowNotificationBar)
                finish()
            }
        })

        activityPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean ->
            LogTracer.i {
                "$NAME -> registerForActivityResult -> result: $result "
            }
            if (result) {
                PrefRepository.Account.allowNotificationBar = true
                CashNotifyService.start(this@AvtNotifyPermissionActivity)
                Flower.postAppPaused(true)
                finish()
            } else {
                PrefRepository.Account.allowNotificationBar = false
                Flower.postAppPaused(false)
                // With no rationale due after a denial the system no longer prompts, so the app's
                // notification settings are opened instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    isAppPause = true
                    NotifyHelper.startSystemSettingDetail(this@AvtNotifyPermissionActivity)
                }
            }
        }

        binding.avtNpaBtRequestNotify.setOnClickListener {
            // Granted is false and rationale is false either before the first request or after the
            // system stops prompting, so that pair goes to the runtime prompt. Either flag being
            // true goes to settings instead.
            val isPermissionAllow = isGrantedPermission(permission = Manifest.permission.POST_NOTIFICATIONS)
            val isPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            LogTracer.i {
                "$NAME -> request -> isPermissionAllow: $isPermissionAllow, isPermissionRationale: $isPermissionRationale"
            }
            if (isPermissionAllow || isPermissionRationale) {
                LogTracer.i {
                    "$NAME -> request -> startSystemSettingDetail"
                }
                isAppPause = true
                NotifyHelper.startSystemSettingDetail(this)
            } else {
                // When the app's target is below 33, there is no runtime prompt here. The
                // preference is optimistically set to true and the service is started, and the
                // next onResume overwrites this with the actual permission check.
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    LogTracer.i {
                        "$NAME -> request -> targetSdkVersion 13 -> first request"
                    }
                    activityPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    LogTracer.i {
                        "$NAME -> request -> targetSdkVersion 12 -> first request"
                    }
                    isAppPause = true
                    PrefRepository.Account.allowNotificationBar = true
                    CashNotifyService.start(this)
                }
            }
        }

        binding.avtNpaBtClose.setOnClickListener {
            LogTracer.i {
                "$NAME -> close button click"
            }
            val allowNotificationBar = NotifyHelper.checkAllowPostNotifyPermission(this)
            PrefRepository.Account.allowNotificationBar = allowNotificationBar
            Flower.postAppPaused(allowNotificationBar)
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        LogTracer.i {
            "$NAME -> onResume -> isAppPause: $isAppPause"
        }
        // The isFinishing guard skips the re-check when finish has already been called, so a
        // closing screen does not post a second result.
        if (isAppPause && !isFinishing) {
            if (NotifyHelper.checkAllowPostNotifyPermission(this@AvtNotifyPermissionActivity)) {
                LogTracer.i {
                    "$NAME -> onResume -> isAllowSystemNotification -> true"
                }
                PrefRepository.Account.allowNotificationBar = true
                CashNotifyService.start(this)
                Flower.postAppPaused(true)
                finish()
            } else {
                LogTracer.i {
                    "$NAME -> onResume -> isAllowSystemNotification -> false"
                }
                PrefRepository.Account.allowNotificationBar = false
                Flower.postAppPaused(false)
                // On denial the service is stopped but the screen stays open, so the user can
                // press the request button again.
                CashNotifyService.stop(this)
            }
            isAppPause = false
        }
    }

    companion object {
        val NAME: String = AvtNotifyPermissionActivity::class.java.simpleName

        const val CODE = "00100"

        private fun start(context: Activity) {
            val intent = Intent(context, AvtNotifyPermissionActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this screen in the task and
            // clears the activities above it, rather than stacking a duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.start(intent, ActivityTransitionType.NONE.value)
        }

        /**
         * Returns true only when the screen was launched. Below API 33 it does nothing and returns
         * false, leaving older devices to the caller.
         */
        fun startCheckBuildSdkVersion(activity: Activity): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                start(activity)
                return true
            }
            return false
        }
    }
}
