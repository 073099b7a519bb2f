/*
 * A function of Int that ignores its argument and returns nothing, for when no result handling is
 * needed.
 */
package com.zenrovel.sdk.cashbutton.core

private object RvTicketConditionRequestNoOp : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
