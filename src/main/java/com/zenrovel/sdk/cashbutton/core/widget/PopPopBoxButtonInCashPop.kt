/*
 * Shows a pop pop box button whose icon and count follow AppDataStore.PopPopBox.isAvailable, both
 * when the view is built and whenever the flow observer reports ACTION_NAME_POP_POP_BOX_AVAILABLE.
 * The observer is registered under NAME while the view is attached to a window and cleared when it
 * is detached. The view is clickable only after action() is called. A click then opens
 * PopPopBoxViewActivity and sends an in-package broadcast, or shows a snackbar when no box is
 * available.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPoppopBoxInCashpopBinding
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.PopPopBoxViewActivity

internal class PopPopBoxButtonInCashPop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentPoppopBoxInCashpopBinding>(context, attrs) {

    companion object {
        const val NAME = "PopPopBoxButtonInCashPop"
    }

    /**
     * Set when the forever observer is added; clearObserver checks it so it does nothing if no
     * observer was registered.
     */
    private var isRegisterObserver: Boolean = false
    /**
     * Reacts only to ACTION_NAME_POP_POP_BOX_AVAILABLE by redrawing from the store; the extras
     * bundle is ignored and every other action does nothing.
     */
    private val eventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_POP_POP_BOX_AVAILABLE -> {
                    LogTracer.i { "PopPopBoxButtonInCashPop -> FlowerAction.ACTION_NAME_POP_POP_BOX_AVAILABLE" }
                    update()
                }

                else -> {}
            }
        }
    }

    /**
     * Refreshes the service notification, then removes the observer registered under NAME. An
     * Exception from either call is caught and logged, so detaching goes on; if the notification
     * refresh throws, the removal does not run.
     */
    private fun clearObserver() {
        LogTracer.i { "PopPopBoxButtonInCashPop -> unregisterReceivers" }
        if (this.isRegisterObserver) {
            try {
                NotifyHelper.updateServiceNotification(context)
                FlowerEventObserver.clearForeverObserver(NAME)
            } catch (e: Exception) {
                LogTracer.e { "PopPopBoxButtonInCashPop-> unregisterReceivers -> exception: ${e.message}" }
            }
        }
    }

    private fun createObserver() {
        LogTracer.i { "PopPopBoxButtonInCashPop -> registerReceivers" }
        FlowerEventObserver.addForeverObserver(NAME, eventListener)
        isRegisterObserver = true
    }

    init {
        update()
    }

    /**
     * Reads availability once per call: true gives the on icon and quantity "1", false gives the
     * off icon and "0".
     */
    private fun update() {
        val isPopPopBoxAvailable = AppDataStore.PopPopBox.isAvailable
        binding.avtCpCpbticlPoppopBoxIcon.setImageResource(
            if (isPopPopBoxAvailable) {
                R.drawable.avtcb_vd_poppop_box_button_on
            } else {
                R.drawable.avtcb_vd_poppop_box_button_off
            }
        )
        binding.avtCpCpbticlPopPopBoxQuantity.text = if (isPopPopBoxAvailable) "1" else "0"
    }

    internal fun action() {
        setOnClickWithDebounce {
            // The cast throws unless the view was created with an Activity context.
            val activity = context as Activity
            if (AppDataStore.PopPopBox.isAvailable) {
                PopPopBoxViewActivity.start(activity, false)
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                context.sendBroadcast(Intent().apply {
                    this.setPackage(context.packageName)
                    action = LandingHelper.Broadcaster.LANDING_LAUNCHED_POP_POP_BOX
                })
            } else {
                activity.showSnackBar(R.string.zenrovel_string_poppop_box_toast_is_not_available_info_message_in_pop)
            }
        }
        // Runs as soon as the click listener is installed, not on each click, so the icon shows
        // the store's state at setup time.
        update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.createObserver()
        LogTracer.i { "PopPopBoxButtonInCashPop-> onAttachedToWindow" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.clearObserver()
        LogTracer.i { "PopPopBoxButtonInCashPop-> onDetachedFromWindow" }
    }
}
