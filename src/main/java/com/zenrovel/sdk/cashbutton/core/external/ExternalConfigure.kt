/*
 * Gives host apps a set of @JvmStatic entry points into the SDK. Most of them forward straight to
 * the cash-pop service, broadcasts, the notice screen, preferences or the remote APIs. Campaign
 * tracking runs in two steps: requestCampaign first asks the server whether an update is needed,
 * and only then posts the referrer fields. Failures reach the caller as strings prefixed with the
 * name of the step that failed.
 */
package com.zenrovel.sdk.cashbutton.core.external

import android.app.Activity
import android.content.Context

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResReferrer
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInvite
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeListActivity

import org.json.JSONObject

object ExternalConfigure {
    /**
     * Log prefix used by the methods below.
     */
    const val NAME = "external:broad-cast"

    // 페이지 체크 이벤트
    const val PAGE_EXTERNAL_CASH_BUTTON_CLICK = "page_external_refresh_cash_button_click"
    const val PAGE_EXTERNAL_OFFERWALL = "page_external_offerwall"
    const val PAGE_EXTERNAL_NOTIFICATION_ON = "page_external_notification_on"
    const val PAGE_EXTERNAL_INVITE_FRIEND = "page_external_invite_friend"
    const val PAGE_EXTERNAL_INVITE_REWARD = "page_external_invite_reward"

    @JvmStatic
    val isCashPopServiceInitialize: Boolean
        get() = CashPopControlService.isInitialized

    @JvmStatic
    fun landingCashPop() {
        CashPopControlService.landingCashPop()
    }

    @JvmStatic
    fun landingCode(actionName: String) {
        FlowerBroadcast.landingFromNotification(actionName)
    }

    @JvmStatic
    fun landingNotice(activity: Activity) {
        NoticeListActivity.start(activity)
    }

    /**
     * Taken from the useCashNotify preference once, when this object is first initialized. Writes
     * made through migrationStatusBarSetting do not update it.
     */
    var useCash: Boolean = PrefRepository.NotificationBar.useCashNotify

    @JvmStatic
    fun migrationStatusBarSetting(useCash: Boolean = true, useCashNotify: Boolean = true) {
        PrefRepository.NotificationBar.useCash = useCash
        PrefRepository.NotificationBar.useCashNotify = useCashNotify
        // Logs each argument next to the value read back from preferences.
        LogTracer.i { "$NAME -> migrationStatusBarSetting : useCash:${useCash}//${PrefRepository.NotificationBar.useCash},useCashNotify:${useCashNotify}/${PrefRepository.NotificationBar.useCashNotify}" }
    }


    @JvmStatic
    fun requestCampaign(
        referrerJson: JSONObject,
        successCallback: (String) -> Unit = {},
        failure: (String) -> Unit = {}
    ) {
        ApiApp.getReferrerCheck(object : IEnvelopeCallback<ResReferrer> {
            override fun onSuccess(success: ResReferrer) {
                // When needUpdate is false, neither successCallback nor failure is called, so the
                // caller hears nothing.
                if (success.needUpdate) {
                    postReferrer(referrerJson, successCallback, failure)
                }
            }

            override fun onFailure(envelopeFailure: EnvelopeFailure) {
                // Only the check step's failure goes to failure here. Failures from postReferrer
                // arrive with their own prefix.
                failure("getReferrerCheck : ${envelopeFailure.toMessage}")
            }
        })
    }

    private fun postReferrer(
        params: JSONObject,
        successCallback: (String) -> Unit = {},
        failureCallback: (String) -> Unit = {}
    ) {
        // Turns the top-level JSON keys into a map using opt, so {"a":1,"b":"x"} becomes a to 1
        // and b to "x". Nested objects are passed as they are.
        ApiApp.postReferrer(params.keys().asSequence().associateWith { params.opt(it) }, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                successCallback("success")
            }

            override fun onFailure(failure: EnvelopeFailure) {
                failureCallback("postReferrer : ${failure.toMessage}")
            }
        })
    }

    @JvmStatic
    fun requestNotifyAction() {
        // Forwards straight to FlowEventDispatcher.
        FlowEventDispatcher.requestNotifyAction()
    }


    @JvmStatic
    fun useNotification(context: Context, value: Boolean) {
        LogTracer.i { "$NAME -> useNotification : $value" }
        // The setting is stored first. Turning it off also stops the cash pop. The change
        // broadcast is sent for both values.
        AppConstants.Setting.NotificationBar.useHaruNotification = value

        if (!value) {
            ZenviTecHelper.stopCashPop(context)
        }
        FlowerBroadcast.requestNotificationChange()
    }


    @JvmStatic
    fun requestInviting(
            appID: String,
            userID: String,
            success: () -> Unit = {},
            failure: () -> Unit = {}
    ) {
        // Only the outcome is reported: both callbacks take no arguments, so failure details do
        // not reach the caller.
        ApiInvite.getInviting(appID, userID, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(result: ResVoid) {
                success()
            }
            override fun onFailure(envelopeFailure: EnvelopeFailure) {
                failure()
            }
        })
    }
}
