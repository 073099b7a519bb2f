package com.zenrovel.sdk.cashbutton.ui.cashbutton

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenrovel.sdk.cashbutton.ICashButtonBackPressedListener
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

/**
 * The cash button's dashboard as a screen of its own, for hosts with a custom cash button
 * (ZenrovelSDK.useCustomCashButton): StartAction opens it instead of adding the floating button.
 * The dashboard opens at once; closing it closes the screen.
 */
class CashButtonMainActivity : AppCompatActivity() {
    companion object {
        const val NAME = "CashButtonMainActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, CashButtonMainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    private lateinit var cashButtonLayout: CashButtonLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the layout adds itself to this screen's content; the sheet hidden, the screen closes
        cashButtonLayout = CashButtonLayout(this, cashButtonCallback = object : ICashButtonCallback {
            override fun onSuccess(view: CashButtonLayout?) = Unit
            override fun onDashBoardStateChange(state: CashButtonLayout.State) {
                if (state == CashButtonLayout.State.HIDDEN) finish()
            }
        })
        cashButtonLayout.showDashBoard()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cashButtonLayout.onBackPressed(object : ICashButtonBackPressedListener {
            override fun onBackPressed(isSuccess: Boolean) {
                finish()
            }
        })
    }
}
