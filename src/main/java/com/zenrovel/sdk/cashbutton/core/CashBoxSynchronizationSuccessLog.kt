/*
 * Builds the info log text for a successful cash box user fetch, ending with the response's raw
 * value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser

internal class CashBoxSynchronizationSuccessLog(private val success: ResCashBoxUser) : () -> String {
    override fun invoke(): String = "AppDataStore#CashBox -> synchronization -> getCashBoxUser -> onSuccess -> ${success.rawValue}"
}
