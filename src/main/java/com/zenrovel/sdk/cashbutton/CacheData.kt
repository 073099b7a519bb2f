package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.AppDataStore

/** Fills the data the cash button shows (balances, tickets, boxes) once the SDK has started. */
internal object CacheData {
    fun start() {
        AppDataStore.Cash.synchronization()
        AppDataStore.Coin.synchronization()
        AppDataStore.Ticket.synchronization()
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        AppDataStore.CashBox.synchronization()
        AppDataStore.PopPopBox.synchronization()
        AppDataStore.AttendanceBox.synchronization()
    }
}
