/*
 * A no-argument function that does nothing, for callers needing no completion signal.
 */
package com.zenrovel.sdk.cashbutton.core

private object OfferwallTabSynchronizationNoOp : () -> Unit {
    override fun invoke() {}
}
