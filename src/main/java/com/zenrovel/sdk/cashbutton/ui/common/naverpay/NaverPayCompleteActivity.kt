/*
 * Shows the final screen of a NaverPay exchange. It keeps the header balance in step with
 * cash-update events, ignores back presses and offers one button that opens the dashboard on its
 * offerwall tab. It is launched through start, which forwards the caller's pending result so that
 * the REQUEST_CODE_FINISH result set here reaches whoever started the earlier screen for a result.
 */
package com.zenrovel.sdk.cashbutton.ui.common.naverpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNaverPayCompleteActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

internal class NaverPayCompleteActivity : AppBaseActivity<AvtcbLyNaverPayCompleteActivityBinding>() {

    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        // Only ACTION_NAME_CASH_UPDATE is handled, by refreshing the header balance; every other
        // action is ignored.
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    this@NaverPayCompleteActivity.binding.avtCpNpcaHeader.refreshBalance()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpNpcaButtonMove.setOnClickListener {
            // The result is set before the dashboard is opened, so it is already recorded whenever
            // this activity finishes; because of FORWARD_RESULT it goes to the original requester.
            this@NaverPayCompleteActivity.setResult(NaverPayMainActivity.REQUEST_CODE_FINISH)
            AvtDashBoardMainActivity.start(
                activity = this@NaverPayCompleteActivity,
                parcel = MainParcel(BottomTabMenuType.OFFERWALL),
                true,
            )
        }
    }

    override fun onBackPressed() {
        // back navigation is ignored on this screen
    }

    companion object {
        val NAME: String = NaverPayCompleteActivity::class.java.simpleName
        const val CODE: String = "00000"

        fun start(activity: Activity, close: Boolean = false) {
            Intent(activity, NaverPayCompleteActivity::class.java).apply {
                // FORWARD_RESULT makes this activity answer the launcher's own result request, so
                // start should be called from an activity that was itself started for a result;
                // close is passed through unchanged.
                this.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            }.also {
                activity.start(intent = it, ActivityTransitionType.NONE.value, close)
            }
        }
    }
}
