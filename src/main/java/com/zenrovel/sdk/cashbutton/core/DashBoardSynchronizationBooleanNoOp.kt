/*
 * A function of Boolean that ignores its argument, for when no reaction is wanted.
 */
package com.zenrovel.sdk.cashbutton.core

private object DashBoardSynchronizationBooleanNoOp : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
