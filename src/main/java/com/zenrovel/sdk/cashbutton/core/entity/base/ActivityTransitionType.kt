package com.zenrovel.sdk.cashbutton.core.entity.base

/** How an SDK screen animates in and out. */
enum class ActivityTransitionType(private val value: String) {
    NONE("none"),
    SLIDE("slide"),
    FADE("fade");

    fun getValue(): String = value
}
