package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item

/** One day tab of the cash history: its date and the weekday label shown. */
data class HistoryDayEntity(val year: Int, val month: Int, val date: Int, val day: String)
