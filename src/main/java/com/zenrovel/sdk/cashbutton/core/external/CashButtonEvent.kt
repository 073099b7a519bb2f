/*
 * Connects an Activity to one balance listener and pushes coin, cash and ticket counts to it.
 * build() asks ZenrovelSDK.preLoad to call registerReceivers, which subscribes a forever observer
 * under NAME and pushes the current balance. After that, each coin, cash or ticket-condition
 * action pushes a fresh balance. destroy() clears the observer registered under NAME and resets
 * the registration flag.
 */
package com.zenrovel.sdk.cashbutton.core.external

import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

class CashButtonEvent {

    companion object {
        const val NAME = "CashButtonEvent"
    }

    /**
     * Listener registration waits for ZenrovelSDK.preLoad to call back, so a listener added with
     * addListener before that callback still gets the first balance push.
     */
    class Builder(private val activity: Activity) {

        /**
         * Log prefix that combines NAME with the Activity class, so log lines from several screens
         * can be told apart.
         */
        private val TAG: String = "$NAME:${activity.javaClass.simpleName}"

        private var intentFilter = IntentFilter()


        /**
         * Keeps registerReceivers from adding the observer a second time if build() runs again.
         * Later calls still push the balance.
         */
        private var isRegisted: Boolean = false
        private val eventListener = object : FlowerEventListener {
            override fun onAction(action: FlowerAction, extras: Bundle) {
                // Only these four actions trigger a push. Every other action is ignored.
                when (action) {
                    FlowerAction.ACTION_NAME_COIN_UPDATE,
                    FlowerAction.ACTION_NAME_CASH_UPDATE,
                    FlowerAction.ACTION_NAME_TICKET_CONDITION,
                    FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                        LogTracer.i { "$NAME -> FlowAction : $action" }
                        sendBalanceEvent()
                    }
                    else -> {
                    }
                }
            }
        }

        internal var balanceEventListener: ICashButtonBalanceListener? = null


        private fun registerReceivers() {
            LogTracer.i { "$TAG -> registerReceivers($isRegisted)" }
            if (isRegisted.not()) {
                FlowerEventObserver.addForeverObserver(NAME, eventListener)
                isRegisted = true
            }
            // With no listener there is nothing to push, so only the subscription happens.
            if (balanceEventListener != null) {
                sendBalanceEvent()
            }
        }


        private fun sendBalanceEvent() {
            // The branches are checked in order, so during inspection the fixed label is sent even
            // when login is not verified.
            val bal_coin = when {
                ZenrovelSDK.inspecting -> "점검중"
                !ZenrovelSDK.isLoginVerify -> "-"
                else -> AppDataStore.Coin.balance.toLocale
            }
            val bal_cash = AppDataStore.Cash.balance
            // The two receivable counts are added, so 2 ticket and 3 RV-ticket conditions report
            // 5.
            val bal_count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
            balanceEventListener?.onBalanceUpdate(bal_coin, bal_cash, bal_count)
        }


        fun addListener(eventListener: ICashButtonBalanceListener): Builder {
            // Holds a single listener. A later call replaces the earlier one.
            balanceEventListener = eventListener
            return this
        }


        fun build(): Builder {
            LogTracer.i { "$TAG -> build(${activity.javaClass.simpleName})" }
            // Registration happens inside the preLoad callback, not at this point, so build()
            // returns before the listener is wired.
            ZenrovelSDK.preLoad(activity) { registerReceivers() }
            return this
        }

        fun destroy() {
            LogTracer.i { "$TAG -> unRegisterReceivers($isRegisted)" }
            if (isRegisted) {
                try {
                    // The flag is cleared before the observer is removed, and any exception from
                    // the removal is caught and dropped.
                    isRegisted = false
                    FlowerEventObserver.clearForeverObserver(NAME)
                } catch (e: Exception) {
                }
            }
        }

    }
}
