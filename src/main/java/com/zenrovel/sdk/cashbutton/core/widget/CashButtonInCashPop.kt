/*
 * A frame-layout widget that shows the stored coin balance inside a popup and switches its artwork
 * between an on and an off look. Assigning coin sets allowAcquisition to whether the balance is
 * positive, and that setter redraws the button, so every balance change flows coin, then
 * allowAcquisition, then setButtonStateBind. While attached to a window it listens for coin-update
 * events through a forever observer keyed by NAME, and detaching removes it. action() must be
 * called to sync the balance, install the click handler and show the first value.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashpopCashbuttonBinding

internal class CashButtonInCashPop(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentCashpopCashbuttonBinding>(context, attrs) {

    /**
     * Lets clearObserver unregister only after createObserver has run; nothing sets it back to
     * false.
     */
    private var isRegisterObserver: Boolean = false
    private var allowAcquisition: Boolean = true
        set(value) {
            field = value
            this.setButtonStateBind()
        }
    var coin: Int = 0
        /**
         * For example, a balance of 0 gives allowAcquisition false and the off artwork, while a
         * balance of 5 gives the on artwork. Either way the number is shown through toLocale.
         */
        private set(value) {
            field = value
            allowAcquisition = value > 0
            binding.avtCpCcclTvCoin.text = value.toLocale
        }

    /**
     * Only coin-update actions are handled; every other action is ignored.
     */
    private val eventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_COIN_UPDATE -> {
                    LogTracer.i { "$NAME -> FlowerAction.ACTION_NAME_COIN_UPDATE" }
                    this@CashButtonInCashPop.update()
                }
                else -> {}
            }
        }
    }

    /**
     * synchronization runs before update so that update reads the balance after the stored coin
     * value is synced.
     */
    internal fun action() {
        AppDataStore.Coin.synchronization()
        // A click fires the dashboard-landing pending intent, then broadcasts CLOSE_BOX.
        this.setOnClickListener {
            NotifyHelper.getPendingBroadCastIntent(
                context,
                FlowerBroadcast.ACTION_NAME_DASH_BOARD_LANDING
            ).send()
            context.sendBroadcast(Intent().apply {
                // Setting the package limits delivery of CLOSE_BOX to receivers in this app.
                `package` = context.packageName
                action = LandingHelper.Broadcaster.CLOSE_BOX
            })
        }
        this.update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        createObserver()
        LogTracer.i { "$NAME -> onAttachedToWindow" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearObserver()
        LogTracer.i { "$NAME -> onDetachedFromWindow" }
    }

    private fun clearObserver() {
        LogTracer.i { "$NAME -> unregisterReceivers" }
        // Exceptions are only logged, so detaching the view does not fail here.
        try {
            if (this.isRegisterObserver) {
                // The service notification is refreshed before the observer keyed by NAME is
                // removed.
                NotifyHelper.updateServiceNotification(context)
                FlowerEventObserver.clearForeverObserver(NAME)
            }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> unregisterReceivers -> exception: ${e.message}" }
        }
    }

    private fun createObserver() {
        LogTracer.i { "$NAME -> registerReceivers" }
        FlowerEventObserver.addForeverObserver(NAME, this@CashButtonInCashPop.eventListener)
        this.isRegisterObserver = true
    }

    private fun setButtonStateBind() {
        // Alpha is reset to fully opaque on each redraw. Both branches show the same three views;
        // only the drawables and the icon's two colors differ.
        alpha = 1.0f
        if (this.allowAcquisition) {
            binding.avtCpCcclCashpopCashButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_on)
            binding.avtCpCcclCashbuttonHole.setImageResource(R.drawable.avtcb_vd_in_cashpop_cashbutton_hole_on)
            binding.avtCpCcclCashbuttonCoverFrame.setImageResource(R.drawable.avtcb_vd_notify_coin_on_cover_frame)
            binding.avtCpCcclCashbuttonCoin.setFillPointIcon(
                R.color.avt_theme_FFFFFF,
                R.color.avt_theme_0091EA
            )
            binding.avtCpCcclTvCoin.toVisible(true)
            binding.avtCpCcclCashbuttonHole.toVisible(true)
            binding.avtCpCcclCashbuttonCoin.toVisible(true)
        } else {
            binding.avtCpCcclCashpopCashButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
            binding.avtCpCcclCashbuttonHole.setImageResource(R.drawable.avtcb_vd_in_cashpop_cashbutton_hole_off)
            binding.avtCpCcclCashbuttonCoverFrame.setImageResource(R.drawable.avtcb_vd_notify_coin_off_cover_frame)
            binding.avtCpCcclCashbuttonCoin.setFillPointIcon(
                R.color.avt_theme_F8F8F8,
                R.color.avt_theme_99A6B6
            )
            binding.avtCpCcclTvCoin.toVisible(true)
            binding.avtCpCcclCashbuttonHole.toVisible(true)
            binding.avtCpCcclCashbuttonCoin.toVisible(true)
        }
    }

    fun update() {
        // Assigning through the coin setter triggers the text update and the full redraw.
        this.coin = AppDataStore.Coin.balance
    }

    internal companion object {
        /**
         * Key under which the observer is added and cleared, so both calls must use it; it also
         * prefixes log lines.
         */
        const val NAME = "CashButtonInCashPop"
    }
}
