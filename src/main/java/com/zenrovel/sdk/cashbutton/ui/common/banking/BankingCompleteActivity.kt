/*
 * Shows a banking completion screen. Its header balance refreshes whenever a cash-update event
 * arrives, and its button reports RESULT_OK and then opens the dashboard on the offerwall tab.
 * Callers open it through the companion start function, which forwards any pending result request
 * to it, so the result it sets reaches the original caller. The back key does nothing here.
 */
package com.zenrovel.sdk.cashbutton.ui.common.banking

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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingCompleteActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

internal class BankingCompleteActivity : AppBaseActivity<AvtcbLyBankingCompleteActivityBinding>() {

    /**
     * Only ACTION_NAME_CASH_UPDATE is acted on; every other action falls into the empty branch and
     * is ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpBcfHeader.refreshBalance()
                }
                else -> {

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpBcfButtonMove.setOnClickListener {
            // Set before the dashboard opens, so the forwarded result is RESULT_OK.
            setResult(RESULT_OK)
            AvtDashBoardMainActivity.start(
                activity = this,
                parcel = MainParcel(BottomTabMenuType.OFFERWALL),
                true
            )
        }
    }

    /**
     * The empty override swallows the back key, so back never closes this screen.
     */
    override fun onBackPressed() {}

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "BankingCompleteActivity"

        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, BankingCompleteActivity::class.java)
            // With FLAG_ACTIVITY_FORWARD_RESULT, this activity takes over the launcher's result
            // target, so setResult here answers whoever started the launcher for a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }
}
