/*
 * Builds a log text from the caught exception's message, read when invoked.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal class ReceiveFlowerExceptionLog(
    private val e: Exception
) : () -> String {
    override fun invoke(): String = "MoreMainFragment -> receiveFlowerObserver -> Exception { ${e.message}"
}
