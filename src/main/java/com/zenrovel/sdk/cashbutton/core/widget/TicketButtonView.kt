/*
 * Shows a ticket button whose icon, frame and amount reflect the combined receivable count from
 * the two ticket conditions in AppDataStore. The count is read once at construction and again on
 * each update() call, which the host has to trigger. Both update() and the click handler are gated
 * by PrefRepository.Ticket.use.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentTicketButtonBinding

class TicketButtonView(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseButtonView<AvtcbLyComponentTicketButtonBinding>(context, attrs) {

    /**
     * Holds the last total passed to updateCount. Outside code can read it, but only this class
     * writes it.
     */
    var count: Int = 0
        private set

    init {
        updateCount(receivableCount = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount)
        // Visibility is decided only here. A later change of Ticket.use does not hide or show the
        // view; update() and clicks just stop reacting.
        this.visibility = if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE
    }

    private fun updateCount(receivableCount: Int) {
        this.count = receivableCount
        when {
            // Any positive count selects the on artwork. A zero or negative sum falls through to
            // the off artwork.
            receivableCount > 0 -> {
                this.binding.avtCpCtblTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_on)
                this.binding.avtCpCtblTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_on)
            }
            else -> {
                this.binding.avtCpCtblTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_off)
                this.binding.avtCpCtblTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_off)
            }
        }
        this.binding.avtCpCtblTicketButtonAmount.text = this.count.toLocale
    }

    fun action(callback: () -> Unit) {
        // Clicks are debounced, and the use flag is checked when the click happens rather than
        // when the handler is set.
        this.setOnClickWithDebounce {
            if (PrefRepository.Ticket.use) {
                callback()
            }
        }
    }

    fun update() {
        if (PrefRepository.Ticket.use.not()) {
            return
        }
        // The two conditions are summed: for example, 2 regular plus 1 RV ticket gives 3, which
        // switches to the on drawables and shows 3 in locale format.
        val receivableCount = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
        this.updateCount(receivableCount = receivableCount)
        LogTracer.i { "$NAME -> update() -> receivableCount:$count" }
    }

    companion object {
        const val NAME = "TicketButtonView"
    }
}
