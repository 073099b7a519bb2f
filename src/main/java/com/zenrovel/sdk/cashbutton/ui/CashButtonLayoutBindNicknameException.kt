/*
 * Formats a log line that embeds the given exception's string form under the bindNickname label.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashButtonLayoutBindNicknameException(
    private val exception: Exception,
) : () -> String {
    override fun invoke(): String = "CashButtonLayout -> bindNickname::exception $exception"
}
