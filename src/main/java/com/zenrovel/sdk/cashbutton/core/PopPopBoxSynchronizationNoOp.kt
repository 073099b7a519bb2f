/*
 * A no-argument function that ignores its call, for when no completion action is needed.
 */
package com.zenrovel.sdk.cashbutton.core

private object PopPopBoxSynchronizationNoOp : () -> Unit {
    override fun invoke() {}
}
