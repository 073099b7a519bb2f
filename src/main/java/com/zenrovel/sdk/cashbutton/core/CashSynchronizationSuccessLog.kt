/*
 * Builds the info log text for a successful balance fetch, ending with the response's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance

internal class CashSynchronizationSuccessLog(private val success: ResCashBalance) : () -> String {
    override fun invoke(): String = "AppDataStore#Cash -> synchronization -> getBalance -> onSuccess -> ${success.rawValue}"
}
