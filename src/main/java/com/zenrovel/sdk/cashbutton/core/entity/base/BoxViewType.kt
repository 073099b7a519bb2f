package com.zenrovel.sdk.cashbutton.core.entity.base

/** The reward boxes. */
enum class BoxViewType(private val value: String) {
    CASH_BOX("cash_box"),
    POP_POP_BOX("pop_pop_box"),
    ATTENDANCE_BOX("attendance_box");

    fun getValue(): String = value
}
