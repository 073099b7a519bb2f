package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item

import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryRelationType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryType
import org.joda.time.DateTime

/** One row of the cash history. hasMoreFooter is set by the list for its last row. */
data class HistoryCashEntity(
    val historyType: CashHistoryType,
    val historyRelationType: CashHistoryRelationType,
    val subject: String,
    val description: String,
    val cash: Int,
    val createDateTime: DateTime?,
) {
    var hasMoreFooter: Boolean = false
}
