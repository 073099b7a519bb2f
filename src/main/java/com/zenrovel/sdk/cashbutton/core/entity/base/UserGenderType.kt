/*
 * Converts single-letter gender codes to and from the enum while ignoring case, so "m" gives MALE;
 * anything else, such as "U", gives NONE.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UserGenderType(private val value: String) {
    NONE("X"),
    MALE("M"),
    FEMALE("F");

    fun getValue(): String {
        return this@UserGenderType.value
    }

    fun equals(other: String): Boolean {
        return getValue().equals(other, ignoreCase = true)
    }

    /**
     * Returns a display label for MALE or FEMALE and an empty string for NONE, because only those
     * two codes have a branch.
     */
    fun toNameValue(): String {
        return when (value) {
            MALE.getValue() -> "남"
            FEMALE.getValue() -> "여"
            else -> ""
        }
    }

    companion object {
        fun from(value: String): UserGenderType {
            return values().firstOrNull { it.getValue().equals(value, ignoreCase = true) } ?: NONE
        }
    }
}
