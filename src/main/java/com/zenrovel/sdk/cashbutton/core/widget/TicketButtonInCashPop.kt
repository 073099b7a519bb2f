/*
 * Shows a ticket button inside the cash pop whose number is the sum of receivable cash and RV
 * tickets, switching icon and frame between on and off art by whether that sum is above zero. The
 * count is set only through update, which reads both condition stores. Init seeds the count once,
 * and while the view is attached, a listener registered under NAME calls update again on ticket
 * quantity or condition actions. Taps do nothing until action() installs the click handler, which
 * fires the ticket-landing broadcast and then asks the box to close.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashpopTicketButtonBinding

class TicketButtonInCashPop(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentCashpopTicketButtonBinding>(context, attrs) {

    /**
     * The setter is private so the art and label always match the stored value; zero and negative
     * values show the off art.
     */
    var count: Int = 0
        private set(value) {
            field = value

            if (value > 0) {
                binding.avtCpCctblCashpopTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_on)
                binding.avtCpCctblCashpopTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_on)
            } else {
                binding.avtCpCctblCashpopTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_off)
                binding.avtCpCctblCashpopTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_off)
            }

            // Reads the field that was just assigned, so the label shows the new value.
            binding.avtCpCctblCashpopTicketButtonAmount.text = count.toLocale
        }

    /**
     * Set in createObserver; while it is false, clearObserver neither updates the notification nor
     * touches the observer registry.
     */
    private var isRegisterObserver = false

    /**
     * A single instance, so every attach registers the same listener object.
     */
    private val eventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            // Any other action is ignored.
            when (action) {
                FlowerAction.ACTION_NAME_TICKET_QUANTITY,
                FlowerAction.ACTION_NAME_TICKET_CONDITION,
                FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                    LogTracer.i {
                        "TicketButtonInCashPop -> FlowerAction : $action"
                    }
                    update()
                }
                else -> {
                }
            }
        }
    }

    init {
        // Runs before update, which reads receivableCount from these same two stores.
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        // Visibility is set only here, from the cash ticket preference, so later preference
        // changes do not show or hide the button.
        visibility = if (PrefRepository.Ticket.use) VISIBLE else GONE
        update()
        LogTracer.e { "${NAME} --> init -->  count: ${PrefRepository.Ticket.receivableCount + PrefRepository.RvTicket.receivableCount}" }
    }

    private fun clearObserver() {
        LogTracer.i {
            "TicketButtonInCashPop -> unregisterReceivers"
        }
        // Failures while updating the notification or clearing the observer are caught and logged,
        // so detaching never throws from here.
        if (isRegisterObserver) {
            try {
                NotifyHelper.updateServiceNotification(context)
                FlowerEventObserver.clearForeverObserver(NAME)
            } catch (e: Exception) {
                LogTracer.e {
                    "TicketButtonInCashPop -> unregisterReceivers -> exception: ${e.message}"
                }
            }
        }
    }

    private fun createObserver() {
        LogTracer.i {
            "TicketButtonInCashPop -> registerReceivers"
        }
        FlowerEventObserver.addForeverObserver(NAME, eventListener)
        isRegisterObserver = true
    }

    @SuppressLint("WrongConstant")
    internal fun action() {
        // Replaces any earlier click listener, so calling action more than once still leaves a
        // single handler.
        this.setOnClickListener {

            // The landing intent is sent first, and the close broadcast follows.
            NotifyHelper.getPendingBroadCastIntent(
                context,
                FlowerBroadcast.ACTION_NAME_TICKET_LANDING
            ).send()

            context.sendBroadcast(
                Intent().apply {
                    // Limited to this app's package, so only its own receivers get CLOSE_BOX.
                    setPackage(context.packageName)
                    action = LandingHelper.Broadcaster.CLOSE_BOX
                }
            )
        }
    }

    /**
     * The single write path for count; the listener calls it, and outside callers can call it too.
     */
    fun update() {
        count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows attachment, so events reach the view only while it is in a window;
        // each attach registers again under NAME.
        createObserver()
        LogTracer.i {
            "TicketButtonInCashPop -> onAttachedToWindow"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow so a detached view stops reacting to
        // events.
        clearObserver()
        LogTracer.i {
            "TicketButtonInCashPop -> onDetachedFromWindow"
        }
    }

    companion object {
        const val NAME = "TicketButtonInCashPop"
    }
}
