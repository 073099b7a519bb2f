package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BubbleTipsHelper
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashBoardBubbleToolTipsBinding

/**
 * The tip over the expanded dashboard: the first tip BubbleTipsHelper has for the user. Closing it
 * (its close button, or the button it points at) marks it seen through BubbleTipsHelper.
 */
class DashBoardBubbleTips(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentDashBoardBubbleToolTipsBinding>(context, attrs) {

    enum class TipStatus { NONE, ATTENDANCE, CASH, EMPTY_COIN, TICKET, CASH_BOX, POP_BOX }

    var tipStatus: TipStatus = TipStatus.NONE
        private set

    init {
        this.visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsClose.setOnClickListener { dismiss() }
    }

    fun show() {
        tipStatus = when {
            BubbleTipsHelper.isAttendanceBoxButtonTip() -> TipStatus.ATTENDANCE
            BubbleTipsHelper.isCashButtonTip() -> TipStatus.CASH
            BubbleTipsHelper.isEmptyCoinTip() -> TipStatus.EMPTY_COIN
            BubbleTipsHelper.isTicketButtonTip() -> TipStatus.TICKET
            BubbleTipsHelper.isCashBoxTip() -> TipStatus.CASH_BOX
            BubbleTipsHelper.isPopPopBoxTip() -> TipStatus.POP_BOX
            else -> TipStatus.NONE
        }
        val message = when (tipStatus) {
            TipStatus.NONE -> return
            TipStatus.ATTENDANCE -> R.string.zenrovel_string_dashboard_tips_attendance
            TipStatus.CASH -> R.string.zenrovel_string_dashboard_tips_cash
            TipStatus.EMPTY_COIN -> R.string.zenrovel_string_dashboard_tips_empty_coin
            TipStatus.TICKET -> R.string.zenrovel_string_dashboard_tips_ticket
            TipStatus.CASH_BOX -> R.string.zenrovel_string_dashboard_tips_cash_box
            TipStatus.POP_BOX -> R.string.zenrovel_string_dashboard_tips_pop_box
        }
        binding.avtCpBaseIvBubbleTipsMessage.text = context.getString(message).inAppPointName
        alpha = 1f
        visibility = View.VISIBLE
    }

    /** Closes the tip only if it is the one shown for status. */
    fun dismiss(status: TipStatus) {
        if (tipStatus == status) {
            dismiss()
        }
    }

    fun dismiss() {
        if (this.isVisible) {
            BubbleTipsHelper.closeWithCondition()
            tipStatus = TipStatus.NONE
            visibility = View.GONE
        }
    }
}
