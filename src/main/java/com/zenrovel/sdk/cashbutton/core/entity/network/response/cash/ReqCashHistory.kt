package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

/** The cash history page to ask for: one day (year, month, date), page from 1, count rows a page. */
data class ReqCashHistory(
    var year: Int = 0,
    var month: Int = 0,
    var date: Int = 0,
    var page: Int = 1,
    var count: Int = 20,
) {
    fun toParams(): Map<String, Any?> = mapOf("year" to year, "month" to month, "date" to date, "page" to page, "count" to count)
}
