/*
 * Routes the SDK's landing requests to screens. executeLanding maps an AppLandingType plus an
 * optional detail string to one of three outcomes: an in-SDK activity, a view intent or an error
 * snackbar. landingFromService turns a service action name into a launch through a PendingIntent
 * and reports a broadcast name to its caller. requestLanding only forwards a raw type string to
 * FlowerBroadcast. Broadcaster builds action strings, scoped by device and app ID once the SDK is
 * initialized.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuTabItem
import com.zenrovel.sdk.cashbutton.ui.common.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.cashbox.CashBoxViewActivity
import com.zenrovel.sdk.cashbutton.ui.common.invite.InviteFriendMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import com.zenrovel.sdk.cashbutton.ui.common.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity

internal object LandingHelper {
    /**
     * Needs a live Activity because each branch that does something starts an activity from it or
     * shows a snackbar on it. landingDetail defaults to empty, which the NOTICE, NEWS_PICK and
     * EXTERNAL_LINK branches each treat as having no detail.
     */
    fun executeLanding(
        activity: Activity,
        appLandingType: AppLandingType,
        landingDetail: String = ""
    ) {
        when (appLandingType) {
            AppLandingType.NONE -> {
                // NONE opens nothing; the user only sees the common error snackbar.
                activity.showSnackBar(R.string.zenrovel_string_message_error_common)
            }

            // notification landings go to the cash button (FlowerBroadcast.landingFromNotification)
            AppLandingType.FROM_NOTIFICATION -> Unit

            AppLandingType.OFFERWALL -> {
                val parcel = MainParcel(BottomTabMenuType.OFFERWALL)
                AvtDashBoardMainActivity.start(activity, parcel)
            }
            AppLandingType.NEWS_PICK -> {
                // Only a detail equal to the NEWS tab value selects NEWS; any other detail,
                // including the empty default, lands on FEED.
                val options = if (landingDetail == MainMenuTabItem.TabType.NEWS.value) {
                    BottomTabMenuType.NEWS
                } else {
                    BottomTabMenuType.FEED
                }
                val parcel = MainParcel(options)
                AvtDashBoardMainActivity.start(activity, parcel)
            }
            AppLandingType.USE_CASH -> {
                val parcel = MainParcel(BottomTabMenuType.USE)
                AvtDashBoardMainActivity.start(activity, parcel)
            }
            AppLandingType.INVENTORY -> {
                val parcel = MainParcel(BottomTabMenuType.INVENTORY)
                AvtDashBoardMainActivity.start(activity, parcel)
            }
            AppLandingType.NOTICE -> {
                // An empty detail opens the notice list; otherwise the detail is passed as the ID
                // of the notice to open directly.
                if (landingDetail.isEmpty()) {
                    NoticeListActivity.start(activity)
                } else {
                    val parcel = NoticeParcel(noticeID = landingDetail)
                    NoticeViewActivity.start(activity, parcel)
                }
            }
            AppLandingType.INVITE -> {
                InviteFriendMainActivity.start(activity)
            }
            AppLandingType.ROULETTE -> {
                RouletteListActivity.start(activity)
            }
            AppLandingType.PICK -> {
                // PICK and BANKING both pass checkStatus = false in their UseCashParcel.
                val parcel = UseCashParcel(checkStatus = false)
                PickMainActivity.start(activity, parcel)
            }
            AppLandingType.BANKING -> {
                val parcel = UseCashParcel(checkStatus = false)
                BankingMainActivity.start(activity, parcel)
            }
            AppLandingType.EXTERNAL_LINK -> {
                // An empty link does nothing at all, with no snackbar.
                if (landingDetail.isNotEmpty()) {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(landingDetail)))
                    } catch (exception: ActivityNotFoundException) {
                        LogTracer.i { "LandingHelper -> executeLanding -> Exception -> ${exception.message}" }
                    }
                }
            }
        }
    }


    /*
    * Service Landing Intent Sender
    * */
    fun landingFromService(context: Context, actionName: String? = "", callback: (broadcastName: String) -> Unit = {}) {
        // Stays empty when the landing is handled here without a broadcast (cash pop shown, cash
        // box opened) or when the action is null or unknown; the callback then receives an empty
        // string.
        var broadcastName = ""
        try {
            LogTracer.i { "CashNotifyService -> landingFromService-> actionName -> $actionName" }
            when (actionName) {
                FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING -> {
                    // The cash pop is shown directly only when its service is initialized and
                    // overlay permission is granted; otherwise the host app's launcher activity is
                    // opened and the permission broadcast name is reported.
                    when (CashPopControlService.isInitialized && ZenviTecHelper.hasOverlayPermissionForCashPop(context)) {
                        true -> {
                            CashPopControlService.landingCashPop()
                        }
                        else -> {
                            // Launcher Activity will be started
                            broadcastName = "Zenrovel.Notify.Action.CashPop.Permission"
                            sendPendingIntent(context, context.packageManager.getLaunchIntentForPackage(context.packageName))
                        }
                    }
                }
                FlowerBroadcast.ACTION_NAME_TICKET_LANDING -> {
                    broadcastName = "Zenrovel.Notify.Action.Ticket"
                    sendPendingIntent(context, context.packageManager.getLaunchIntentForPackage(context.packageName))
                }
                FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING -> {
                    broadcastName = "Zenrovel.Notify.Action.Button.Aquire"
                    sendPendingIntent(context, context.packageManager.getLaunchIntentForPackage(context.packageName))
                }
                FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING -> {
                    // An available cash box opens CashBoxViewActivity and leaves broadcastName
                    // empty; otherwise the launcher intent is used and the not-available name is
                    // reported.
                    val intent = when (AppDataStore.CashBox.isAvailable) {
                        true -> {
                            Intent(context, CashBoxViewActivity::class.java)
                        }
                        else -> {
                            broadcastName = "Zenrovel.Notify.Action.CashBox.Not_Available"
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        }
                    }
                    sendPendingIntent(context, intent)
                }
            }
        } catch (exception: Exception) {
            // Any failure, including one from sendPendingIntent, is only logged; broadcastName
            // keeps whatever value was set before the throw.
            LogTracer.i { "CashNotifyService -> actionReceiver-> Exception -> ${exception.message}" }
        }
        // Runs after the try/catch, so the callback is invoked exactly once per call, whether or
        // not a landing happened.
        callback.invoke(broadcastName)
    }

    /**
     * A null intent, which getLaunchIntentForPackage can return, makes this a no-op.
     */
    private fun sendPendingIntent(context: Context, intent: Intent?) {
        intent?.let {
            // Before Android 12 a close-system-dialogs broadcast is sent first, collapsing open
            // system panels such as the notification shade; from Android 12 apps are restricted
            // from sending it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            }
            // Assignment replaces any flags already on the intent with CLEAR_TOP alone.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            LogTracer.i { "CashNotifyService -> sendPendingIntent -> $it" }
            // With a fixed request code and FLAG_CANCEL_CURRENT, each call cancels an earlier
            // matching PendingIntent before creating a new one; FLAG_IMMUTABLE is added from API
            // 23, where the flag exists.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, 1123, it,
                when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    true -> PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else -> PendingIntent.FLAG_CANCEL_CURRENT
                },
            )
            // send() fires the intent immediately rather than attaching it to a notification.
            pendingIntent.send()
        }
    }

    fun requestLanding(value: String, landingDetail: String) {
        // The raw string is converted by AppLandingType.from; no activity is started here, and
        // navigation is left to FlowerBroadcast.
        FlowerBroadcast.landing(AppLandingType.from(value), landingDetail)
    }

    object Broadcaster {
        /**
         * A getter, so the prefix is rebuilt on every access. Before initialization every action
         * uses the plain prefix, e.g. CLOSE_BOX reads "action:landing:close:box"; afterwards it
         * becomes androidID:appID, so the same action differs per device and app.
         */
        private val actionPrefix get() = if (ZenrovelSDK.isInitialized) "${AppConstants.Device.androidID}:${ZenrovelSDK.appID}" else "action"

        /**
         * Each name is a getter too, so a value read before SDK initialization will not equal one
         * read after it.
         */
        val LANDING_LAUNCHED_POP_POP_BOX get() = "$actionPrefix:landing:launched:pop-pop-box"
        val LANDING_LAUNCHED_CASH_BOX get() = "$actionPrefix:landing:launched:cash-box"
        val LANDING_LAUNCHED_ATTENDANCE_BOX get() = "$actionPrefix:landing:launched:attendance-box"
        val CLOSE_BOX get() = "$actionPrefix:landing:close:box"
    }
}
