/*
 * Translates server error code strings into typed errors while ignoring case, so "UNAUTHORIZED"
 * and "unauthorized" both give UNAUTHORIZED.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class ServerErrorType(private val value: String) {
    NONE(""),
    UNAUTHORIZED("unauthorized"),
    INVALID_PARAMETER("invalidparameter"),
    NOT_EXISTS_USER("err_not_exists_user"),
    NOT_SUPPORT_PROVIDER("err_not_support_provider"),
    FAIL_INQUIRY_PROVIDER_USER("err_fail_inquiry_provider_user"),
    DORMANCY_USER("err_dormancy_user"),
    BLOCKED_USER("err_blocked_user"),
    WITHDRAW_USER("err_withdraw_user"),
    FAIL_LOGIN("err_fail_login");

    fun getValue(): String {
        return this@ServerErrorType.value
    }

    fun equals(other: String): Boolean {
        return getValue().equals(other, ignoreCase = true)
    }

    companion object {
        fun from(value: String): ServerErrorType {
            // Scans in declaration order and returns NONE for any code not listed, so the result
            // alone cannot tell an unrecognised code apart from NONE.
            return values().firstOrNull { it.getValue().equals(value, ignoreCase = true) } ?: NONE
        }
    }
}
