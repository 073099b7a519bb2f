package com.zenrovel.sdk.cashbutton.core.entity.base

/** Whether a cash history row adds or takes. */
enum class CashHistoryRelationType(private val value: String) {
    NONE("none"),
    ACCUMULATE("accumulate"),
    USE("use");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives NONE. */
        fun from(value: String): CashHistoryRelationType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
