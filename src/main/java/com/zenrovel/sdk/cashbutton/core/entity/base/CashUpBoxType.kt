package com.zenrovel.sdk.cashbutton.core.entity.base

/** The box the cash button offers next. */
enum class CashUpBoxType(private val value: String) {
    NONE("none"),
    CASH_BOX("cash_box"),
    POPPOP_BOX("poppop_box");

    fun getValue(): String = value
}
