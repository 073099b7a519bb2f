package com.zenrovel.sdk.cashbutton.core.flow

import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.external.ExternalConfigure
import com.zenrovel.sdk.cashbutton.core.external.ExternalConfigure.PAGE_EXTERNAL_CASH_BUTTON_CLICK
import com.zenrovel.sdk.cashbutton.core.external.parcel.BroadcastExternalDataParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

/**
 * Broadcasts inside the host app: landings for the cash button (ACTION_NAME_LANDING), the
 * notification service's landing actions, and the external broadcast (ExternalConfigure.NAME)
 * that tells the host app about balances and pages.
 */
object FlowerBroadcast {
    private const val PREFIX = "com.zenrovel.sdk.cashbutton.action."
    const val ACTION_NAME_LANDING = PREFIX + "LANDING"
    const val ACTION_NAME_REQUEST_LANDING_CHECK = PREFIX + "REQUEST_LANDING_CHECK"
    const val ACTION_NAME_TICKET_LANDING = PREFIX + "TICKET_LANDING"
    const val ACTION_NAME_CASH_POP_LANDING = PREFIX + "CASH_POP_LANDING"
    const val ACTION_NAME_CASH_BOX_LANDING = PREFIX + "CASH_BOX_LANDING"
    const val ACTION_NAME_DASH_BOARD_LANDING = PREFIX + "DASH_BOARD_LANDING"
    const val ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING = PREFIX + "CHANGE_HARU_NOTIFICATION_SETTING"

    fun landing(landingType: AppLandingType, landingDetail: String = "") {
        send(ACTION_NAME_LANDING, Bundle().apply {
            putParcelable("parcel:broadcast", BroadcastDataParcel(landingType, landingDetail))
        })
    }

    /** A landing code from the notification bar (Zenrovel.Notify.Action.*), handed to the cash button. */
    fun landingFromNotification(actionName: String) = landing(AppLandingType.FROM_NOTIFICATION, actionName)

    fun requestServiceCheckLandingFlags() = send(ACTION_NAME_REQUEST_LANDING_CHECK)

    fun requestNotificationChange() = send(ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING)

    fun clickCashButton() = landingExternalPage(PAGE_EXTERNAL_CASH_BUTTON_CLICK)

    /** Tells the host app the balances changed (an external broadcast without a page). */
    fun updatedReceivableBalance() = landingExternalPage("")

    fun landingExternalPage(pageCode: String) {
        if (!ZenrovelSDK.isInitialized) return
        send(ExternalConfigure.NAME, Bundle().apply {
            putParcelable(BroadcastExternalDataParcel.NAME, BroadcastExternalDataParcel(pageCode = pageCode))
        })
    }

    private fun send(action: String, extras: Bundle? = null) {
        if (!ZenrovelSDK.isInitialized) return
        runCatching {
            val context = ZenrovelSDK.appContext
            context.sendBroadcast(Intent(action).setPackage(context.packageName).apply {
                extras?.let { putExtras(it) }
            })
        }.onFailure {
            LogTracer.e { "FlowerBroadcast -> send($action) -> $it" }
        }
    }
}
