package com.zenrovel.sdk.cashbutton.core.flow

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.ICashButtonChannelingCallback
import com.zenrovel.sdk.cashbutton.PreLoadAction
import com.zenrovel.sdk.cashbutton.StartAction
import com.zenrovel.sdk.cashbutton.core.flow.define.LifeCycleData

/**
 * The SDK's flows (preload and start) and the events it posts to its screens and views through
 * FlowerEventObserver; each post names the action, the tag says who sent it.
 */
object Flower {

    internal fun preLoad(activity: Activity, callback: (Boolean) -> Unit) {
        PreLoadAction(callback, activity).invoke()
    }

    internal fun start(
        activity: Activity,
        buttonCallback: ICashButtonCallback?,
        channelingCallback: ICashButtonChannelingCallback?,
    ) {
        StartAction(activity, buttonCallback, channelingCallback).invoke(true)
    }

    fun sendLifecycle(activity: Activity, event: Lifecycle.Event) {
        val tag = activity::class.java.name
        val data = LifeCycleData(activityTag = tag, lifeCycleEvent = event.name)
        post(FlowerAction.ACTION_NAME_ACTIVITY_LIFECYCLE, tag, Bundle().apply {
            putString(FlowerEventObserver.FLOWER_EXTRA_NAME_LIFE_CYCLE_DATA, data.getJsonObj().toString())
        })
    }

    fun postAppPaused(isAllow: Boolean) = post(FlowerAction.ACTION_NAME_POST_APP_PAUSED, extra = Bundle().apply {
        putBoolean(FlowerEventObserver.FLOWER_EXTRA_NAME_POST_APP_PAUSED_DATA, isAllow)
    })

    fun onExchangeCompleted(isSuccess: Boolean, errorMessage: String) =
        post(FlowerAction.ACTION_NAME_EXCHANGE_EVENT_COMPLETED, extra = Bundle().apply {
            putBoolean("Flower:extra-exchange-completed", isSuccess)
            putString("Flower:extra-exchange-completed:message", errorMessage)
        })

    fun configActiveUpdate() = post(FlowerAction.ACTION_NAME_CONFIG_UPDATE)
    fun cashUpdate() = post(FlowerAction.ACTION_NAME_CASH_UPDATE)
    fun coinUpdate() = post(FlowerAction.ACTION_NAME_COIN_UPDATE)
    fun profileUpdate(name: String = "") = post(FlowerAction.ACTION_NAME_PROFILE_UPDATE, name)
    fun ticketQuantityUpdate() = post(FlowerAction.ACTION_NAME_TICKET_QUANTITY)
    fun ticketConditionUpdate() = post(FlowerAction.ACTION_NAME_TICKET_CONDITION)
    fun rvTicketConditionUpdate() = post(FlowerAction.ACTION_NAME_RV_TICKET_CONDITION)
    fun menuOnMarkUpdate() = post(FlowerAction.ACTION_NAME_MENU_ON_MARK)
    fun cashButtonDismiss() = post(FlowerAction.ACTION_NAME_CASH_BUTTON_DISMISS)
    fun cashPopTotalReward(name: String = "") = post(FlowerAction.ACTION_NAME_CASH_POP_TOTAL_REWARD, name)
    fun unauthorized() = post(FlowerAction.ACTION_NAME_UNAUTHORIZED)
    fun forbidden() = post(FlowerAction.ACTION_NAME_FORBIDDEN)
    fun inspection() = post(FlowerAction.ACTION_NAME_INSPECTION)
    fun withdraw() = post(FlowerAction.ACTION_NAME_WITHDRAW)
    fun signUp(name: String = "") = post(FlowerAction.ACTION_NAME_SIGN_UP, name)
    fun needPhoneVerification() = post(FlowerAction.ACTION_NAME_NEED_PHONE_VERIFICATION)
    fun notifyTips() = post(FlowerAction.ACTION_NAME_NOTIFY_TIPS)
    fun cashBoxAvailableUpdate() = post(FlowerAction.ACTION_NAME_CASH_BOX_AVAILABLE)
    fun showCashBoxTips(name: String = "") = post(FlowerAction.ACTION_NAME_CASH_BOX_SHOW_TIPS, name)
    fun poppopBoxAvailableUpdate() = post(FlowerAction.ACTION_NAME_POP_POP_BOX_AVAILABLE)
    fun showPopPopBoxTips(name: String = "") = post(FlowerAction.ACTION_NAME_POP_POP_BOX_SHOW_TIPS, name)
    fun attendanceBoxAvailableUpdate() = post(FlowerAction.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE)
    fun showAttendanceBoxTips(name: String = "") = post(FlowerAction.ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS, name)
    fun attendanceGuideDismiss() = post(FlowerAction.ACTION_NAME_ATTENDANCE_GUIDE_DISMISS)

    private fun post(action: FlowerAction, tag: String = "", extra: Bundle = Bundle()) {
        FlowerEventObserver.postValue(action, tag, extra)
    }
}
