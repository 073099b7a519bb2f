/*
 * Builds the log text for a successful cash-more sync, ending with the response's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain

internal class CashMoreSynchronizationSuccessLog(private val success: ResMain) : () -> String {
    override fun invoke(): String = "AppDataStore#CashMore -> synchronization -> onSuccess -> ${success.rawValue}"
}
