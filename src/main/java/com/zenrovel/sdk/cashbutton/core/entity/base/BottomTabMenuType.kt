package com.zenrovel.sdk.cashbutton.core.entity.base

/** The tabs of the SDK's main screen. */
enum class BottomTabMenuType(private val value: String) {
    NONE("none"),
    OFFERWALL("offerwall"),
    FEED("feed"),
    NEWS("news"),
    USE("use"),
    INVENTORY("inventory"),
    MORE("more");

    fun getValue(): String = value
}
