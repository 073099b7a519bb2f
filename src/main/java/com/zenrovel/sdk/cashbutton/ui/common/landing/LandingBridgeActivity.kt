/*
 * A transparent, portrait-locked activity that turns the incoming intent action into a landing
 * code, then finishes at once without showing anything lasting. For most actions it calls the
 * configured landing callback, sends a broadcast limited to this app's package for the matching
 * target, and then re-broadcasts the original action, in that order. The
 * "Zenrovel.Notify.Action.Notify" action instead calls the callback with the button code and opens
 * the host app's launch activity, skipping both broadcasts.
 */
package com.zenrovel.sdk.cashbutton.ui.common.landing

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast

internal class LandingBridgeActivity : AppCompatActivity() {

    private fun launchApp() {
        // The launch intent of this app's own package is reused with CLEAR_TOP, SINGLE_TOP and
        // NEW_TASK, so an existing instance of the launch activity is brought forward instead of
        // stacking a new one; the extra marks that it came from the button action.
        val mainIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("Zenrovel.Notify.Action.Code", "Zenrovel.Notify.Action.Button")
        }
        startActivity(mainIntent)
    }

    private fun setTransparentBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentBar()
        setContentView(R.layout.avtcb_ly_landing_bridge_activity)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // orientation is not locked on API 26
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A null or empty action skips all callbacks and broadcasts and falls straight through to
        // finish().
        intent.action?.also {
            if (it.isEmpty()) {
                return@also
            }
            // Worked case: ACTION_NAME_TICKET_LANDING yields the code
            // "Zenrovel.Notify.Action.Ticket" and the CLOSE_BOX broadcast. An unknown action
            // yields "", so it skips the callback and the package broadcast but is still
            // re-broadcast.
            val cashButtonLandingCode: String = if (it == "Zenrovel.Notify.Action.Notify") {

                val cashButtonLanding = CashButtonConfig.cashButtonLandingCallback
                cashButtonLanding?.onLanding("Zenrovel.Notify.Action.Button")

                this.launchApp()
                // Leaving the also block here means finish() still runs after the app is launched.
                return@also

            } else if (it == FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING) {
                "Zenrovel.Notify.Action.CashBox"
            } else if (it == FlowerBroadcast.ACTION_NAME_TICKET_LANDING) {
                "Zenrovel.Notify.Action.Ticket"
            } else if (it == FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING) {
                "Zenrovel.Notify.Action.CashPop"
            } else if (it == FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING) {
                "Zenrovel.Notify.Action.Button"
            } else {
                ""
            }
            if (cashButtonLandingCode.isNotEmpty()) {
                CashButtonConfig.cashButtonLandingCallback?.onLanding(cashButtonLandingCode)
            }

            // package-local broadcast for the landing target
            val landingBroadcast = if (it == FlowerBroadcast.ACTION_NAME_CASH_BOX_LANDING) {
                LandingHelper.Broadcaster.LANDING_LAUNCHED_CASH_BOX
            } else if (it == FlowerBroadcast.ACTION_NAME_CASH_POP_LANDING) {
                LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX
            } else if (it == FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING) {
                LandingHelper.Broadcaster.CLOSE_BOX
            } else if (it == FlowerBroadcast.ACTION_NAME_TICKET_LANDING) {
                LandingHelper.Broadcaster.CLOSE_BOX
            } else {
                ""
            }
            if (landingBroadcast.isNotEmpty()) {
                val landingBroadcastIntent = Intent().apply {
                    // Setting the package limits delivery to receivers inside this app.
                    setPackage(packageName)
                    action = landingBroadcast
                }
                sendBroadcast(landingBroadcastIntent)
            }

            // re-broadcast the received landing action
            sendBroadcast(Intent(it))
        }
        // Reached on every path, so this activity never stays on the back stack.
        finish()
    }

}
