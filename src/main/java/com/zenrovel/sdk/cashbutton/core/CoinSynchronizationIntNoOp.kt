/*
 * A function of Int that ignores its argument, for callers that need no balance notification.
 */
package com.zenrovel.sdk.cashbutton.core

private object CoinSynchronizationIntNoOp : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
