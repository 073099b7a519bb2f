package com.zenrovel.sdk.cashbutton.core.entity.base

/** The built-in point themes. */
enum class PointThemeType(private val value: String) {
    POINT("point"),
    MILEAGE("mileage");

    fun getValue(): String = value
}
