/*
 * Builds and maintains the SDK's ongoing service notification, and decides when to prompt users to
 * enable it. getServiceNotification fills a custom RemoteViews layout from AppDataStore values,
 * links each section to LandingBridgeActivity through getPendingActivityIntent, and returns a
 * builder on the service channel. updateServiceNotification posts that builder under the id from
 * getServiceNotifyID, and cancelServiceNotification removes the notification by the same id. The
 * check* functions show confirmation dialogs, write PrefRepository or AppConstants flags and
 * report through callbacks, while showGuidePopup reads hasGuide and stores the next show date
 * through setGuideShowDate. ZenrovelSDK.inspecting switches each makeNotify* helper to a fixed
 * inspection value.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.isGrantedPermission
import com.zenrovel.sdk.cashbutton.core.extension.getFillPointIconBitmap
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotifyGuidePopupDialog
import com.zenrovel.sdk.cashbutton.ui.common.landing.LandingBridgeActivity

import org.joda.time.DateTime
import org.joda.time.Days

internal object NotifyHelper {
    internal const val NAME: String = "NotifyHelper"
    /**
     * Extra key set by getPendingActivityIntent, whose value is ACTION_CASHBOX, ACTION_TICKET,
     * ACTION_CASHPOP or ACTION_BUTTON depending on the landing code.
     */
    internal const val ACTION_CODE: String = "Zenrovel.Notify.Action.Code"
    internal const val ACTION_CASH_BOX_NOT_AVAILABLE: String = "Zenrovel.Notify.Action.CashBox.Not_Available"
    internal const val ACTION_CASHBOX: String = "Zenrovel.Notify.Action.CashBox"
    internal const val ACTION_TICKET: String = "Zenrovel.Notify.Action.Ticket"
    internal const val ACTION_CASHPOP: String = "Zenrovel.Notify.Action.CashPop"
    internal const val ACTION_BUTTON: String = "Zenrovel.Notify.Action.Button"
    /**
     * Used as the intent action of the notification's own content intent in
     * getServiceNotification, which tells it apart from the per-section click intents.
     */
    internal const val ACTION_NOTIFY: String = "Zenrovel.Notify.Action.Notify"
    internal const val ACTION_BUTTON_AQUIRE: String = "Zenrovel.Notify.Action.Button.Aquire"
    internal const val ACTION_CASH_POP_PERMISSION: String = "Zenrovel.Notify.Action.CashPop.Permission"

    private const val REQUEST_CODE_LANDING_BROADCAST: Int = 0x464
    private const val REQUEST_CODE_LANDING_ACTIVITY: Int = 0x465
    /**
     * The same id is used by makeNotificationChannel, by the builder in getServiceNotification and
     * by the importance check in checkNotificationsEnabled, so all three must agree.
     */
    private const val serviceNotifyChannelID: String = "screen_service_channel"
    /**
     * FLAG_IMMUTABLE is only added from API 23, where it exists, and Android 12 and later require
     * a mutability flag. FLAG_UPDATE_CURRENT replaces the extras of a matching live PendingIntent,
     * so a rebuilt notification carries current extras.
     */
    private val pendingIntentUpdateFlag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Combines the app-level switch with the service channel's importance. A channel that has not
     * been created yet counts as enabled, so before the first getServiceNotification only the
     * app-level switch decides. Any exception makes the result false.
     */
    private fun checkNotificationsEnabled(context: Context): Boolean {
        try {
            val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            var enabledNotificationBar = true
            // Channels exist only from API 26, so below that the channel check is skipped and
            // enabledNotificationBar stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (hasNotificationChannelID(manager, serviceNotifyChannelID)) {
                    enabledNotificationBar = manager.getNotificationChannel(serviceNotifyChannelID).importance != NotificationManager.IMPORTANCE_NONE
                }
            }

            // allowNotificationBar is only logged here; it has no effect on the returned value.
            LogTracer.i { """
                NotifyHelper -> checkNotificationsEnabled { 
                    areNotificationsEnabled: $areNotificationsEnabled,
                    channelImportance: $enabledNotificationBar,
                     PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar}
                } 
                """.trimIndent()
            }
            // For example, notifications on for the app but the channel set to IMPORTANCE_NONE
            // gives true && false, which is false.
            return areNotificationsEnabled && enabledNotificationBar
        } catch (e: Exception) {
            LogTracer.e { "NotifyHelper -> checkNotificationsEnabled -> { Exception: ${e.message} }" }
            return false
        }
    }

    /**
     * The checks run in priority order. Never for the Haru app, an unverified login or a disabled
     * cash button. Never while the attendance popup is pending or once the notification bar is
     * allowed. Before the first guide, only after the three-day dashboard wait. After it, only
     * when the remote setting allows a repeat and no show date is stored or the stored date has passed.
     */
    private val hasGuide: Boolean
        get() {
            LogTracer.i { """
                NotifyHelper -> hasGuide {
                    ZenrovelSDK.isHaruWeatherApp: ${ZenrovelSDK.isHaruWeatherApp},
                    ZenrovelSDK.isLoginVerify: ${ZenrovelSDK.isLoginVerify},
                    ZenrovelSDK.cashButtonStatus: ${ZenrovelSDK.cashButtonStatus},
                    AttendanceMissionHelper.hasPopup: ${AttendanceMissionHelper.hasPopup},
                    PrefRepository.Account.allowNotificationBar: ${PrefRepository.Account.allowNotificationBar},
                    PrefRepository.NotificationBar.showFirstGuidePopup: ${PrefRepository.NotificationBar.showFirstGuidePopup}
                    && threeDaysAfterFirstOpenDashBoard: $threeDaysAfterFirstOpenDashBoard,
                    AppConstants.Setting.NotificationBar.showGuidePopUp: ${AppConstants.Setting.NotificationBar.showGuidePopUp}
                    && PrefRepository.NotificationBar.showDateTime == 0L: ${PrefRepository.NotificationBar.showDateTime == 0L}
                }
                """.trimIndent()
            }

            if (ZenrovelSDK.isHaruWeatherApp || !ZenrovelSDK.isLoginVerify || !ZenrovelSDK.cashButtonStatus) {
                return false
            }

            if (AttendanceMissionHelper.hasPopup) {
                return false
            }

            if (PrefRepository.Account.allowNotificationBar) {
                return false
            }

            // showFirstGuidePopup stays false until the user acts on a guide in showGuidePopup.
            // Until then, only the dashboard wait decides, and after that only the remote-setting
            // branch below can return true.
            if (!PrefRepository.NotificationBar.showFirstGuidePopup) {
                return threeDaysAfterFirstOpenDashBoard
            }
            if (AppConstants.Setting.NotificationBar.showGuidePopUp) {
                // A showDateTime of 0L means no show date has been stored; any stored value blocks
                // a repeat guide until that date has passed.
                if (PrefRepository.NotificationBar.showDateTime == 0L || DateTime().millis >= PrefRepository.NotificationBar.showDateTime) {
                    return true
                }
                return false
            }
            return false
        }

    // Checks via reflection whether the notification builder supports setForegroundServiceBehavior
    private val hasSetBehaviorMethod: Boolean
        get() {
            // Evaluated again on every read, because it is a getter with no cached field.
            var result = true
            val classK : Class<*>
            try {
                // The class is looked up by this exact name string, and if it is not found the
                // property is false.
                classK = Class.forName("androidx.core.app.k\$e")
            } catch (classNotFoundException: ClassNotFoundException) {
                LogTracer.e { "NotifyHelper -> hasSetBehaviorMethod -> ClassNotFoundException { ${classNotFoundException.message} }" }
                return false
            }

            try {
                // getDeclaredMethod sees only methods declared on that exact class, not inherited
                // ones. The parameter must match the primitive int type, so a missing or
                // differently typed method gives false.
                classK.getDeclaredMethod("setForegroundServiceBehavior", Int::class.java)
            } catch (noSuchMethodException: NoSuchMethodException) {
                result = false
                LogTracer.e { "NotifyHelper -> hasSetBehaviorMethod -> NoSuchMethodException { ${noSuchMethodException.message} }" }
            } catch (securityException: SecurityException) {
                result = false
                LogTracer.e { "NotifyHelper -> hasSetBehaviorMethod -> SecurityException { ${securityException.message} }" }
            }
            return result
        }

    /**
     * Each call builds an explicit intent to LandingBridgeActivity that uses the landing code as
     * its action. A code outside the four FlowerBroadcast landing codes still gets an intent, but
     * without an ACTION_CODE extra.
     */
    private fun getPendingActivityIntent(context: Context, landingCode: String): PendingIntent {
        val intent = Intent(context, LandingBridgeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing LandingBridgeActivity instance instead
            // of stacking a new one. NEW_TASK is needed because the start comes from a
            // notification, outside any activity task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
            action = landingCode
            if (landingCode == FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING) {
                putExtra(ACTION_CODE, ACTION_CASHBOX)
            } else if (landingCode == FlowerBroadcast.ACTION_NAME_TICKET_LANDING) {
                putExtra(ACTION_CODE, ACTION_TICKET)
            } else if (landingCode == FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING) {
                putExtra(ACTION_CODE, ACTION_CASHPOP)
            } else if (landingCode ==  FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING) {
                putExtra(ACTION_CODE, ACTION_BUTTON)
            }
        }
        // All four sections share REQUEST_CODE_LANDING_ACTIVITY, and they still get separate
        // PendingIntents because each has a different action. PendingIntent matching compares
        // actions but not extras.
        return PendingIntent.getActivity(context, REQUEST_CODE_LANDING_ACTIVITY, intent, pendingIntentUpdateFlag)
    }

    private val threeDaysAfterFirstOpenDashBoard: Boolean
        get() {
            // An empty firstShowDay means the dashboard has not been recorded as shown, so the
            // wait cannot have passed.
            if (PrefRepository.DashBoard.firstShowDay.isNotEmpty()) {
                try {
                    val s_today = DateTime()
                    // Joda parses the stored string here, and a value it cannot parse throws,
                    // which the catch turns into false.
                    val s_target = DateTime(PrefRepository.DashBoard.firstShowDay)
                    // daysBetween counts whole days only. A first show 3 days and 1 hour ago gives
                    // 3, which is true, and one 2 days and 23 hours ago gives 2, which is false. A
                    // future date gives a negative count, which is false.
                    val limitTime = Days.daysBetween(s_target, s_today).days
                    val result = limitTime >= 3

                    LogTracer.i { "NotifyHelper -> threeDaysAfterParticipation : $result -> days : $limitTime // $s_target" }
                    return result
                } catch (e: Exception) {
                    return false
                }
            }
            return false
        }

    /**
     * Scans every channel for a matching id, so callers can tell a missing channel from an
     * existing one. Below API 26 the result is always false.
     */
    private fun hasNotificationChannelID(notificationManager: NotificationManager, channelId: String): Boolean {
        var hasNotificationChannelID = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notificationChannels?.forEach { channel ->
                if (channel.id == channelId) {
                    hasNotificationChannelID = true
                }
            }
        }
        return hasNotificationChannelID
    }

    /**
     * Inspection overrides availability, so the off drawable is shown even when a cash box is
     * available.
     */
    private fun makeNotifyCashBoxDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_cash_box_button_off
    } else if (AppDataStore.CashBox.isAvailable) {
        R.drawable.avtcb_vd_cash_box_button
    } else {
        R.drawable.avtcb_vd_cash_box_button_off
    }

    /**
     * The cash box quantity is only ever "1" or "0", unlike the ticket and coin counts. Unlike the
     * coin, ticket and pop pop box texts, inspection shows "0" rather than "-".
     */
    private fun makeNotifyCashBoxText(): String = if (ZenrovelSDK.inspecting) {
        "0"
    } else {
        if (AppDataStore.CashBox.isAvailable) "1" else "0"
    }

    private fun makeNotifyCoinBackgroundDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_notify_coin_off_background
    } else {
        // Only a positive balance selects the "on" look, and a zero or negative balance uses the
        // "off" look. The same rule drives the coin bitmap, cover frame and hole helpers below, so
        // the four coin layers always switch together.
        if (AppDataStore.Coin.balance > 0) {
            R.drawable.avtcb_vd_notify_coin_on_background
        } else {
            R.drawable.avtcb_vd_notify_coin_off_background
        }
    }

    /**
     * The coin bitmap is drawn from two theme colours. The inspection case and the zero-balance
     * case use the same pair.
     */
    private fun makeNotifyCoinBitmap(context: Context): Bitmap? = if (ZenrovelSDK.inspecting) {
        context.getFillPointIconBitmap(R.color.avt_theme_F8F8F8, R.color.avt_theme_99A6B6)
    } else {
        if (AppDataStore.Coin.balance > 0) {
            context.getFillPointIconBitmap(R.color.avt_theme_FFFFFF, R.color.avt_theme_0091EA)
        } else {
            context.getFillPointIconBitmap(R.color.avt_theme_F8F8F8, R.color.avt_theme_99A6B6)
        }
    }

    private fun makeNotifyCoinCoverFrameDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_notify_coin_off_cover_frame
    } else {
        if (AppDataStore.Coin.balance > 0) {
            R.drawable.avtcb_vd_notify_coin_on_cover_frame
        } else {
            R.drawable.avtcb_vd_notify_coin_off_cover_frame
        }
    }

    private fun makeNotifyCoinHoleDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_notify_coin_off_hole
    } else {
        if (AppDataStore.Coin.balance > 0) {
            R.drawable.avtcb_vd_notify_coin_on_hole
        } else {
            R.drawable.avtcb_vd_notify_coin_off_hole
        }
    }

    /**
     * Outside inspection, the balance is formatted with toLocale rather than shown as a raw
     * number.
     */
    private fun makeNotifyCoinText(): String = if (ZenrovelSDK.inspecting) {
        "-"
    } else {
        AppDataStore.Coin.balance.toLocale
    }

    /**
     * Appended to the app name to form the title in getServiceNotification. Because it is empty
     * outside inspection, the title is then just the app name.
     */
    private fun makeNotifyContentText(context: Context): String = if (ZenrovelSDK.inspecting) {
        context.getString(R.string.zenrovel_string_notify_view_inspect_text)
    } else {
        ""
    }

    private fun makeNotifyPopPopBoxDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_poppop_box_button_off
    } else {
        if (AppDataStore.PopPopBox.isAvailable) {
            R.drawable.avtcb_vd_poppop_box_button_on
        } else {
            R.drawable.avtcb_vd_poppop_box_button_off
        }
    }

    /**
     * Shows "-" while inspecting, "1" when a box is available and "0" otherwise.
     */
    private fun makeNotifyPopPopBoxText(): String = if (ZenrovelSDK.inspecting) {
        "-"
    } else {
        if (AppDataStore.PopPopBox.isAvailable) {
            "1"
        } else {
            "0"
        }
    }

    private fun makeNotifyTicketDrawable(): Int = if (ZenrovelSDK.inspecting) {
        R.drawable.avtcb_vd_notify_ticket_off
    } else {
        // Uses the combined count from ticketCount, so tickets of either kind turn the icon on.
        if (ticketCount() > 0) {
            R.drawable.avtcb_vd_notify_ticket_on
        } else {
            R.drawable.avtcb_vd_notify_ticket_off
        }
    }

    private fun makeNotifyTicketText(): String = if (ZenrovelSDK.inspecting) {
        "-"
    } else {
        ticketCount().toLocale
    }

    /**
     * Adds the normal and RV receivable counts. For example, 2 normal and 1 RV ticket give 3,
     * which shows as "3" with the "on" drawable.
     */
    private fun ticketCount(): Int {
        val normalTicketCount = AppDataStore.TicketCondition.receivableCount
        val rvTicketCount = AppDataStore.RvTicketCondition.receivableCount
        return normalTicketCount + rvTicketCount
    }

    /**
     * The id is computed at call time, so it must match the id that was in effect when the
     * notification was posted. Failures are logged and swallowed.
     */
    internal fun cancelServiceNotification(context: Context) {
        try {
            LogTracer.i { "NotifyHelper -> cancelServiceNotification : ${getServiceNotifyID()}" }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(getServiceNotifyID())
        } catch (e: Exception) {
            LogTracer.e { "NotifyHelper -> ServiceNotification is not cancel" }
        }
    }

    /**
     * The callback's first flag means the user confirmed, and the second means notifications can
     * actually be posted. Confirming while system notifications are off gives (true, false) and
     * leaves allowNotificationBar unchanged. Cancelling gives (false, false) and stores false. An
     * already allowed bar gives (true, true) with no dialog and no permission check.
     */
    internal fun checkAllowNotificationToCashPop(activity: Activity, callback: (Boolean, Boolean) -> Unit) {
        if (!PrefRepository.Account.allowNotificationBar) {
            // The same string argument fills both format slots of the message.
            val message = String.format(activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message), "\uce90\uc2dc\ubc84\ud2bc", "\uce90\uc2dc\ubc84\ud2bc")
            MessageDialogHelper.determine(activity, message, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, {
                if (checkAllowPostNotifyPermission(activity)) {
                    PrefRepository.Account.allowNotificationBar = true
                    callback(true, true)
                } else {
                    callback(true, false)
                }
            }, {
                PrefRepository.Account.allowNotificationBar = false
                callback(false, false)
            }).show()
        } else {
            callback(true, true)
        }
    }

    /**
     * Unlike the CashPop variant, confirming stores allowNotificationBar = true without checking
     * system permission. Both buttons and the already-allowed path invoke the callback, so callers
     * only learn that the prompt finished.
     */
    internal fun checkAllowNotificationToScreen(activity: Activity, callback: () -> Unit) {
        if (!PrefRepository.Account.allowNotificationBar) {
            val message = String.format(activity.getString(R.string.zenrovel_string_screen_service_trun_on_message), "\uce90\uc2dc\ubc84\ud2bc", "\uce90\uc2dc\ubc84\ud2bc")
            MessageDialogHelper.determine(activity, message, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, {
                LogTracer.i { "NotifyHelper -> checkAllowNotificationToScreen::onPositive()" }
                PrefRepository.Account.allowNotificationBar = true
                callback()
            }, {
                LogTracer.i { "NotifyHelper -> checkAllowNotificationToScreen::onNegative()" }
                PrefRepository.Account.allowNotificationBar = false
                callback()
            }).show()
        } else {
            callback()
        }
    }

    /**
     * On API 33 and later, the POST_NOTIFICATIONS runtime permission is also required, on top of
     * the app and channel checks.
     */
    internal fun checkAllowPostNotifyPermission(context: Context): Boolean {
        var enabledNotify = checkNotificationsEnabled(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            enabledNotify = context.isGrantedPermission(Manifest.permission.POST_NOTIFICATIONS) && enabledNotify
        }
        return enabledNotify
    }

    /**
     * A null activity means the callback is never invoked. The callback gets false when
     * notifications are already enabled. Otherwise it gets true only if the settings dialog
     * reports the LANDING action.
     */
    internal fun checkAllowSystemNotification(activity: Activity?, callback: (Boolean) -> Unit) {
        activity?.let {
            if (checkNotificationsEnabled(it)) {
                callback(false)
            } else {
                NotificationSettingPopupDialog(it, object : NotificationSettingPopupDialog.IPopupAction {
                    override fun onAction(actionType: NotificationSettingPopupDialog.PopupActionType) {
                        callback(actionType == NotificationSettingPopupDialog.PopupActionType.LANDING)
                    }
                }).show()
            }
        }
    }

    /**
     * Confirming turns on useHaruNotification, broadcasts the external landing page and sets
     * allowCashPopNotificationBar. When useHaruNotification is already on, the callback runs at
     * once and allowCashPopNotificationBar is not touched. Cancelling leaves every flag unchanged.
     */
    internal fun checkHaruAllowNotificationToCashPop(activity: Activity, callback: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            val message = String.format(activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message), "\uce90\uc2dc\ubc84\ud2bc", "\uce90\uc2dc\ubc84\ud2bc")
            MessageDialogHelper.determine(activity, message, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                FlowerBroadcast.landingExternalPage("page_external_notification_on")
                PrefRepository.Account.allowCashPopNotificationBar = true
                callback()
            }, {
                callback()
            }).show()
        } else {
            callback()
        }
    }

    /**
     * Follows the same flow as checkHaruAllowNotificationToCashPop, but with a different message.
     * Its confirm path sets PrefRepository.NotificationBar.useCash instead.
     */
    internal fun checkHaruAllowNotificationToUseCash(activity: Activity, callback: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            val message = activity.getString(R.string.zenrovel_string_notify_cash_view_trun_on_message)
            MessageDialogHelper.determine(activity, message, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                FlowerBroadcast.landingExternalPage("page_external_notification_on")
                PrefRepository.NotificationBar.useCash = true
                callback()
            }, {
                callback()
            }).show()
        } else {
            callback()
        }
    }

    /**
     * Follows the same flow again, but its confirm path sets
     * PrefRepository.NotificationBar.useCashNotify.
     */
    internal fun checkHaruAllowNotificationToUseCashNotify(activity: Activity, callback: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            val message = activity.getString(R.string.zenrovel_string_notify_alert_service_trun_on_message)
            MessageDialogHelper.determine(activity, message, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                FlowerBroadcast.landingExternalPage("page_external_notification_on")
                PrefRepository.NotificationBar.useCashNotify = true
                callback()
            }, {
                callback()
            }).show()
        } else {
            callback()
        }
    }

    /**
     * Builds an implicit broadcast whose action is the landing code. Every code shares
     * REQUEST_CODE_LANDING_BROADCAST, and the actions keep the PendingIntents apart.
     */
    fun getPendingBroadCastIntent(context: Context, landingCode: String): PendingIntent =
        PendingIntent.getBroadcast(context, REQUEST_CODE_LANDING_BROADCAST, Intent(landingCode), pendingIntentUpdateFlag)

    /**
     * Rebuilds the whole layout and every pending intent on each call, so
     * updateServiceNotification always reflects the current AppDataStore and PrefRepository
     * values.
     */
    internal fun getServiceNotification(context: Context): NotificationCompat.Builder {
        val appIconResID = ZenrovelSDK.appIconResID
        val appGrayScaleIconResID = ZenrovelSDK.appGrayScaleIconResID

        val title = "${PrefRepository.AppInfo.name}${makeNotifyContentText(context)}"

        val notifyView = RemoteViews(context.packageName, R.layout.avtcb_ly_component_notification_service)
        notifyView.setTextViewText(R.id.notify_name, title)
        notifyView.setTextViewText(
            R.id.notify_cash_balance,
            context.getString(R.string.zenrovel_string_notify_view_balance, "\uce90\uc2dc\ubc84\ud2bc", AppDataStore.Cash.balance.toLocale).toHtml
        )
        notifyView.setTextViewText(R.id.notify_coin_balance, makeNotifyCoinText())
        notifyView.setTextViewText(R.id.notify_ticket_quantity, makeNotifyTicketText())
        notifyView.setTextViewText(R.id.notify_cash_box_quantity, makeNotifyCashBoxText())
        notifyView.setTextViewText(R.id.notify_pop_pop_box_quantity, makeNotifyPopPopBoxText())
        notifyView.setImageViewResource(R.id.notify_icon, appIconResID)
        // The cash unit icon uses fixed colours and is not affected by inspection or by any
        // balance.
        notifyView.setImageViewBitmap(R.id.notify_cash_unit_image, context.getFillPointIconBitmap(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF, 0.8f))
        notifyView.setImageViewResource(R.id.notify_icon_background_image, makeNotifyCoinBackgroundDrawable())
        notifyView.setImageViewResource(R.id.notify_icon_hole_image, makeNotifyCoinHoleDrawable())
        notifyView.setImageViewResource(R.id.notify_coin_image_cover_frame, makeNotifyCoinCoverFrameDrawable())
        notifyView.setImageViewBitmap(R.id.notify_coin_image, makeNotifyCoinBitmap(context))
        notifyView.setImageViewResource(R.id.notify_ticket_image, makeNotifyTicketDrawable())
        notifyView.setImageViewResource(R.id.notify_cash_box_image, makeNotifyCashBoxDrawable())
        notifyView.setImageViewResource(R.id.notify_pop_pop_box_image, makeNotifyPopPopBoxDrawable())
        // Each optional section is hidden with GONE when its setting is off. The pop pop box
        // section needs both ZenviTecHelper.usePopPopBox and allowCashPopNotificationBar.
        notifyView.setViewVisibility(R.id.notify_ly_cash_box_container, if (AppConstants.Setting.CashBox.useCashBox) View.VISIBLE else View.GONE)
        notifyView.setViewVisibility(R.id.notify_ly_cash_ticket_container, if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE)
        notifyView.setViewVisibility(R.id.notify_ly_pop_pop_box_container, if (ZenviTecHelper.usePopPopBox && PrefRepository.Account.allowCashPopNotificationBar) View.VISIBLE else View.GONE)
        // Clicks on the four sections open LandingBridgeActivity with their own landing codes, and
        // clicks elsewhere use the content intent below.
        notifyView.setOnClickPendingIntent(R.id.notify_ly_cash_box_container, getPendingActivityIntent(context, FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING))
        notifyView.setOnClickPendingIntent(R.id.notify_ly_cash_ticket_container, getPendingActivityIntent(context, FlowerBroadcast.ACTION_NAME_TICKET_LANDING))
        notifyView.setOnClickPendingIntent(R.id.notify_ly_pop_pop_box_container, getPendingActivityIntent(context, FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING))
        notifyView.setOnClickPendingIntent(R.id.notify_ly_cash_button_container, getPendingActivityIntent(context, FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING))

        val intent = Intent(context, LandingBridgeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
            action = ACTION_NOTIFY
        }
        // Request code 0 with the ACTION_NOTIFY action keeps this intent apart from the
        // per-section intents.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentUpdateFlag)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogTracer.i { "NotifyHelper -> ZenrovelSDK.notificationImportance -> ${ZenrovelSDK.notificationImportance}" }
            val user = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created on every build. Re-creating an existing id does not reset an
            // importance the user has already changed.
            user.createNotificationChannel(makeNotificationChannel(context))
            NotificationCompat.Builder(context, serviceNotifyChannelID)
        } else {
            // Below API 26 there are no channels, so the builder that takes no channel is used.
            NotificationCompat.Builder(context)
        }.apply {
            setOngoing(true)
            // Only the first post alerts, so repeated refreshes through updateServiceNotification
            // replace the content silently.
            setOnlyAlertOnce(true)
            setSound(null)
            setShowWhen(false)
            setSmallIcon(appGrayScaleIconResID)
            setContentIntent(pendingIntent)
            // DecoratedCustomViewStyle keeps the system header and icon around the custom content
            // view.
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(notifyView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasSetBehaviorMethod) {
                // foreground service behavior: immediate
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
        }
    }

    /**
     * Checks ZenrovelSDK.isHaruWeatherApp first, then CashScreenHelper.screenAvailable. Because
     * the second can change, the id can differ between calls in the same process.
     */
    internal fun getServiceNotifyID(): Int = if (ZenrovelSDK.isHaruWeatherApp) {
        1
    } else {
        if (CashScreenHelper.screenAvailable) {
            5001
        } else {
            1120
        }
    }

    /**
     * Called only from the API 26 branch of getServiceNotification, because NotificationChannel
     * requires API 26. Importance comes from ZenrovelSDK.notificationImportance.
     */
    fun makeNotificationChannel(context: Context): NotificationChannel = NotificationChannel(
        serviceNotifyChannelID,
        context.getString(R.string.zenrovel_string_notify_service_chennel_name, "\uce90\uc2dc\ubc84\ud2bc"),
        ZenrovelSDK.notificationImportance
    )

    /**
     * The stored value feeds hasGuide: once it is no longer 0L, the repeat guide waits until that date passes.
     */
    internal fun setGuideShowDate() {
        // Stores a date 30 days ahead. A guide acted on today keeps hasGuide false for 30 days,
        // and after that it can show again if AppConstants.Setting.NotificationBar.showGuidePopUp
        // is on.
        PrefRepository.NotificationBar.showDateTime = DateTime().plusDays(30).millis
    }

    /**
     * Any dialog action stores the next show date and marks the first guide as shown before the
     * callback runs. When hasGuide is false, the callback runs at once without a dialog.
     */
    internal fun showGuidePopup(activity: Activity, callback: () -> Unit) {
        if (hasGuide) {
            NotifyGuidePopupDialog(activity, object : NotifyGuidePopupDialog.IPopupAction {
                override fun onAction(actionType: NotifyGuidePopupDialog.PopupActionType) {
                    setGuideShowDate()
                    if (!PrefRepository.NotificationBar.showFirstGuidePopup) {
                        PrefRepository.NotificationBar.showFirstGuidePopup = true
                    }
                    callback()
                }
            }).show()
        } else {
            callback()
        }
    }

    /**
     * The target package comes from partnerAppPackageName. API 26 and later pass
     * EXTRA_APP_PACKAGE. API 21 to 25 pass the "app_package" and "app_uid" extras. Older versions
     * open the app details screen through a package: URI.
     */
    internal fun startSystemSettingDetail(activity: Activity) {
        val packageName = activity.partnerAppPackageName()
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", activity.applicationInfo?.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:${packageName}")
        }
        activity.startActivity(intent)
    }

    /**
     * Three guards run in order: the SDK must be initialized, the bar must be allowed, and
     * ZenrovelSDK.isHaruWeatherApp must be false. After that, a failure in building or posting is
     * logged and swallowed.
     */
    internal fun updateServiceNotification(context: Context) {
        if (!ZenrovelSDK.isInitialized) {
            LogTracer.i { "NotifyHelper -> ServiceNotification !CashButtonConfig.isInitialized" }
            return
        }
        if (!PrefRepository.Account.allowNotificationBar) {
            LogTracer.e { "NotifyHelper -> ServiceNotification !PrefRepository.Account.allowNotificationBar" }
            return
        }
        if (ZenrovelSDK.isHaruWeatherApp) {
            LogTracer.e { "NotifyHelper -> ServiceNotification-> Do not Update! this is Haru App " }
            return
        }
        try {
            LogTracer.i { "NotifyHelper -> updateServiceNotification : ${getServiceNotifyID()}" }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting under an id that is already showing replaces that notification instead of
            // adding a second one.
            notificationManager.notify(getServiceNotifyID(), getServiceNotification(context).build())
        } catch (e: Exception) {
            LogTracer.e { "NotifyHelper -> ServiceNotification is not register" }
        }
    }
}
