package com.zenrovel.sdk.cashbutton.core.entity.base

/** The stage a reward box screen is in. */
enum class BoxStatusType(private val value: String) {
    BOX_NON_INITIALIZED("box_non_initialized"),
    BOX_WELCOME("box_welcome"),
    BOX("box"),
    BOX_READY("box_ready"),
    BOX_OPEN_COMPLETE("box_open_complete");

    fun getValue(): String = value
}
