package com.zenrovel.sdk.cashbutton.core.entity.base

/** Why a phone number is verified. */
enum class VerificationPurposeType(private val value: String) {
    DEFALUT("default"),
    PROFILE_UPDATE("profile"),
    RECOVERY("recovery");

    fun getValue(): String = value
}
