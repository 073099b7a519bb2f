/*
 * Balance callback that ignores both the balance and the restriction flag, for callers that need
 * neither.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CashSynchronizationNoOp : (Int, Boolean) -> Unit {
    override fun invoke(balance: Int, isRestricted: Boolean) = Unit
}
