/*
 * Decides which bubble tips are eligible now and dismisses one of them. Each is...Tip predicate
 * combines stored tip preferences with the current coin, ticket and box state, and getHasTips is
 * true when any one holds. closeWithCondition walks the same predicates in a fixed priority order
 * and turns off only the first match, by clearing a flag, zeroing a count or stamping today's day
 * of year.
 */
package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime

object BubbleTipsHelper {
    const val NAME = "BubbleTipsHelper"
    fun closeWithCondition() {
        // Priority is attendance, cash button, empty coin, ticket, cash box, then PopPop. Any
        // other eligible tip stays on until a later call reaches it.
        when {
            isAttendanceBoxButtonTip() -> {
                PrefRepository.Tips.apply {
                    showAttendanceBoxDailyGuideTips = false
                    // Besides turning off the daily guide, this stamps today's day of year.
                    showAttendanceBoxTipsDateTime = getTodayForYear()
                }
            }

            isCashButtonTip() -> { PrefRepository.Tips.showCashButtonFirstGuideTips = false }
            isEmptyCoinTip() -> { PrefRepository.Tips.showDashBoardEmptyCoinTipsCount = 0 }
            isTicketButtonTip() -> { PrefRepository.Tips.showCashTicketFirstGuideTips = false }
            isCashBoxTip() -> { PrefRepository.Tips.showCashBoxTipsDateTime = getTodayForYear() }
            isPopPopBoxTip() -> { PrefRepository.Tips.showPopPopBoxTipDateTime = getTodayForYear() }
        }
    }

    fun getHasTips(): Boolean {
        return isAttendanceBoxButtonTip() || isCashButtonTip() || isTicketButtonTip() || isCashBoxTip() || isPopPopBoxTip() || isEmptyCoinTip()
    }

    /**
     * This tip needs a zero balance and an available attendance box, while isEmptyCoinTip needs
     * the box unavailable, so both cannot hold from the same readings.
     */
    fun isAttendanceBoxButtonTip(): Boolean {
        return PrefRepository.Tips.showAttendanceBoxTips
                && AppConstants.Setting.AttendanceBox.useAttendanceBox
                && AppDataStore.AttendanceBox.isAvailable
                && (AppDataStore.Coin.balance == 0)
                && PrefRepository.Tips.showAttendanceBoxDailyGuideTips
    }

    fun isEmptyCoinTip(): Boolean {
        return PrefRepository.Tips.hasShowEmptyCoinTips
                && (AppDataStore.Coin.balance == 0)
                && !AppDataStore.AttendanceBox.isAvailable
    }

    /**
     * Reads the coin count from PrefRepository.Account, not the AppDataStore balance that the
     * zero-balance tips use.
     */
    fun isCashButtonTip(): Boolean {
        return PrefRepository.Tips.showCashButtonFirstGuideTips
                && (PrefRepository.Account.coin > 0)
    }

    fun isTicketButtonTip(): Boolean {
        return PrefRepository.Ticket.use
                && PrefRepository.Tips.showCashTicketFirstGuideTips
                && (getTicketCount() > 0)
    }

    private fun getTicketCount(): Int {
        // Sums both receivable counts. For example, 0 + 2 = 2, which makes the ticket tip
        // eligible.
        return AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
    }


    fun isCashBoxTip(): Boolean {
        // The cash box and PopPop tips each require a different CashUpButton.type, so at most one
        // of them holds for a given type.
        return PrefRepository.Tips.showCashBoxTips
                && AppConstants.Setting.CashBox.useCashBox
                && AppDataStore.CashBox.isAvailable
                && (AppDataStore.CashUpButton.type == CashUpBoxType.CASH_BOX)
    }

    private fun getTodayForYear(): Int {
        // Returns the day of the year, from 1 to 366 (1 February gives 32). The same number recurs
        // on that date in the next year.
        return DateTime.now().dayOfYear().get()
    }

    fun isPopPopBoxTip(): Boolean {
        return PrefRepository.Tips.showPopPopBoxTips
                && ZenviTecHelper.usePopPopBox
                && AppDataStore.PopPopBox.isAvailable
                && (AppDataStore.CashUpButton.type == CashUpBoxType.POPPOP_BOX)
    }
}
