/*
 * Log message reporting the login-verification flag value given at construction.
 */
package com.zenrovel.sdk.cashbutton

internal class LoginVerifyLog(private val value: Boolean) : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> isLoginVerify -> $value"
    }
}
