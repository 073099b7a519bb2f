package com.zenrovel.sdk.cashbutton.core.entity.base

/** Kinds of cash history rows. */
enum class CashHistoryType(private val value: String) {
    NONE("none"),
    ACCUMULATE("accumulate"),
    USE("use"),
    CANCEL("cancel");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives NONE. */
        fun from(value: String): CashHistoryType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
