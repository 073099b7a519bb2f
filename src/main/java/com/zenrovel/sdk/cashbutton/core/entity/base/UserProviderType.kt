/*
 * Maps user provider names to the enum without regard to case, so "KAKAO" gives KAKAO; from()
 * returns GUEST for any unknown name.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UserProviderType(private val value: String) {
    GUEST("guest"),
    DIRECT("direct"),
    KAKAO("kakao"),
    RECOVERY("recovery");

    fun getValue(): String {
        return this@UserProviderType.value
    }

    fun equals(other: String): Boolean {
        return getValue().equals(other, ignoreCase = true)
    }

    companion object {
        fun from(value: String): UserProviderType {
            return values().firstOrNull { it.getValue().equals(value, ignoreCase = true) } ?: GUEST
        }
    }
}
