/*
 * Renders a ticket-acquire button for one of two ticket kinds, cash or RV, and opens the matching
 * acquire screen when tapped. Callers set the kind and host activity through initialize and push
 * the current count through ticketCount. Both paths end in setView, which rebinds every label,
 * color, icon and background from the count and the configured period and limit. A count above
 * zero is the single switch between the active look with working taps and the inactive look where
 * taps do nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentTicketAcquireButtonBinding
import com.zenrovel.sdk.cashbutton.ui.common.ticket.CashTicketAcquireActivity
import com.zenrovel.sdk.cashbutton.ui.common.ticket.RvTicketAcquireActivity

import org.joda.time.LocalTime

class TicketAcquireButtonView(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentTicketAcquireButtonBinding>(context, attrs) {

    /**
     * Every assignment rerenders the whole view, even one that keeps the same value; if set before
     * initialize, the render uses the default cash kind.
     */
    var ticketCount = 0
        set(value) {
            field = value
            setView()
        }

    /**
     * Only TYPE_CASH_TICKET selects cash settings and resources; any other value renders with RV
     * settings, but landingActivity starts a screen only for 1 or 2.
     */
    private var acquirType: Int = TYPE_CASH_TICKET
    /**
     * Stays null until initialize; while null, taps never reach age verification.
     */
    private var activity: Activity? = null
    private var mClickListener: View.OnClickListener? = null

    init {
        // Taps on the content layout go through the debounced click extension into
        // landingActivity.
        binding.avtCpCtablLyContent.setOnClickWithDebounce {
            landingActivity()
        }
    }

    /**
     * The format receives the acquire-time text first and the limit count second, so its
     * placeholders must take them in that order.
     */
    private fun getAcquireConditionDescription(limitCount: Int): String {
        val str = context.getString(R.string.zenrovel_string_cash_ticket_acquire_button_condition_description)
        return String.format(str, getTicketAcquireTime(), limitCount)
    }

    /**
     * Returns a drawable resource ID used as the content background, not a color value.
     */
    private fun getBgColor(): Int {
        return if (isTicketAcquire()) R.drawable.avtcb_shp_rt_ff9100_r4 else R.drawable.avtcb_shp_rt_c1bfd4_r4
    }

    private fun getButtonIconResID(): Int {
        return if (acquirType == TYPE_CASH_TICKET) {
            if (isTicketAcquire()) R.drawable.avtcb_ic_acquire_ticket_on else R.drawable.avtcb_ic_acquire_ticket_off
        } else {
            if (isTicketAcquire()) R.drawable.avtcb_ic_acquire_rv_ticket_on else R.drawable.avtcb_ic_acquire_rv_ticket_off
        }
    }

    private fun getCountStr(count: Int): String {
        return count.toString()
    }

    private fun getLimitCountStr(limitCount: Int): String {
        return "/$limitCount"
    }

    private fun getPeriod(): Int {
        return if (acquirType == TYPE_CASH_TICKET) AppConstants.Setting.App.cashTicket.period else AppConstants.Setting.App.rvTicket.period
    }

    private fun getSubTitle(): String {
        return context.getString(
            if (acquirType == TYPE_CASH_TICKET) R.string.zenrovel_string_button_touch_for_acquire_ticket
            else R.string.zenrovel_string_button_rv_for_acquire_ticket
        )
    }

    /**
     * The active state uses white and the inactive state uses grey; all five labels share this
     * color.
     */
    private fun getTextColor(): Int {
        return if (isTicketAcquire()) {
            Color.parseColor("#ffffffff")
        } else {
            Color.parseColor("#8a98a7")
        }
    }

    // Formats the period (seconds) as hours and minutes
    private fun getTicketAcquireTime(): String {
        // Hours come from the raw period and minutes from the time of day it reaches, so spans
        // over a day still show full hours. For example, 5400 gives 01:30 and "1시간30분", 90000
        // wraps to 01:00 and gives "25시간", and anything under 60 seconds yields an empty string.
        val formattedDate = LocalTime(0, 0).plusSeconds(getPeriod())
        var result = ""
        if (getPeriod() / 3600 > 0) {
            result += (getPeriod() / 3600)
                .toString() + "시간"
        }
        if (formattedDate.minuteOfHour > 0) {
            result += "${formattedDate.minuteOfHour}분"
        }
        return result
    }

    private fun getTicketLimitCount(): Int {
        return if (acquirType == TYPE_CASH_TICKET) AppConstants.Setting.App.cashTicket.limitCount else AppConstants.Setting.App.rvTicket.limitCount
    }

    private fun getTitle(): String {
        return context.getString(R.string.zenrovel_string_button_acquire_ticket)
    }

    /**
     * Logs the state, calls the condition store for the current kind, then rebinds every child
     * from the getters; it must run after acquirType is set or it renders the cash resources.
     */
    private fun setView() {
        LogTracer.i {
            "Ticket_$acquirType count :$ticketCount // ${getTicketLimitCount()} isTicketAcquire: ${isTicketAcquire()} ${getAcquireConditionDescription(getTicketLimitCount())}"
        }

        // Runs on every render, so each ticketCount assignment also makes this store call.
        if (acquirType == TYPE_CASH_TICKET) {
            AppDataStore.TicketCondition.synchronizationUpdate()
        } else {
            AppDataStore.RvTicketCondition.synchronizationUpdate()
        }

        binding.avtCpCtablTvDescription.text = getAcquireConditionDescription(getTicketLimitCount())
        binding.avtCpCtablTvTitle.text = getTitle()
        binding.avtCpCtablTvSubTitle.text = getSubTitle()
        binding.avtCpCtablTvTicketCount.text = getCountStr(ticketCount)
        binding.avtCpCtablTvTicketLimitCount.text = getLimitCountStr(getTicketLimitCount())
        binding.avtCpCtablTvDescription.setTextColor(getTextColor())
        binding.avtCpCtablTvTitle.setTextColor(getTextColor())
        binding.avtCpCtablTvSubTitle.setTextColor(getTextColor())
        binding.avtCpCtablTvTicketCount.setTextColor(getTextColor())
        binding.avtCpCtablTvTicketLimitCount.setTextColor(getTextColor())
        binding.avtCpCtablBtTicket.setImageResource(getButtonIconResID())
        binding.avtCpCtablLyContent.setBackgroundResource(getBgColor())
    }

    /**
     * Stores the host activity and kind before rendering, since setView and landingActivity both
     * read them; _type should be TYPE_CASH_TICKET or TYPE_RV_TICKET.
     */
    fun initialize(_activity: Activity, _type: Int) {
        activity = _activity
        acquirType = _type
        setView()
    }

    fun isTicketAcquire(): Boolean {
        return ticketCount > 0
    }

    fun landingActivity() {
        // A count of zero or below makes a tap a no-op.
        if (!isTicketAcquire()) return
        val activity = this.activity
        if (activity != null) {
            // Cash tickets verify with the CASH_TICKET position and every other kind with ETC; the
            // screen starts only from the verification callback.
            AgeVerifyHelper.ageVerify(
                activity,
                if (acquirType == TYPE_CASH_TICKET) AgeVerifyHelper.Position.CASH_TICKET else AgeVerifyHelper.Position.ETC
            ) {
                // A kind other than the two constants passes verification but starts no screen.
                if (acquirType == TYPE_CASH_TICKET) CashTicketAcquireActivity.start(activity) else if (acquirType == TYPE_RV_TICKET) RvTicketAcquireActivity.start(
                    activity
                )
            }
        }
    }

    companion object {
        const val NAME = "TicketAcquirButton"

        const val TYPE_CASH_TICKET = 1
        const val TYPE_RV_TICKET = 2
    }
}
