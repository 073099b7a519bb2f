/*
 * Shows the screen that follows a completed exchange. On creation it asks AppDataStore to
 * synchronize cash, then wires the header close action to finish and the move button to return
 * RESULT_OK and open the main dashboard on the offerwall tab. The header balance is refreshed only
 * when a cash-update event reaches eventObserver. The start helper adds
 * FLAG_ACTIVITY_FORWARD_RESULT, so the result set here goes to the activity that launched the
 * caller, not to the caller itself.
 */
package com.zenrovel.sdk.cashbutton.ui.common.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyExchangeCompleteActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

class ExchangeCompleteActivity: AppBaseActivity<AvtcbLyExchangeCompleteActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sync callback ignores its arguments. The visible balance updates through the
        // ACTION_NAME_CASH_UPDATE branch below instead.
        AppDataStore.Cash.synchronization { _, _ ->  }

        binding.avtCpEcaHeader.actionClose {
            finish()
        }

        binding.avtCpEcaButtonMove.setOnClickListener {
            // The result is set before starting the main activity, so it is in place whether or
            // not this screen closes.
            setResult(Activity.RESULT_OK)
            AvtDashBoardMainActivity.start(this@ExchangeCompleteActivity, MainParcel(BottomTabMenuType.OFFERWALL), true)
        }
    }

    // back navigation is blocked on this screen
    override fun onBackPressed() {}

    override val eventObserver: FlowerEventListener? = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            // All other actions are ignored.
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpEcaHeader.refreshBalance()
                }
                else -> {}
            }
        }
    }

    companion object {
        const val NAME: String = "ExchangeCompleteActivity"
        const val CODE: String = "00000"

        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, ExchangeCompleteActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

}
