package com.zenrovel.sdk.cashbutton.core.entity.base

/** Where a landing (push, banner, popup) leads, by the server's name. */
enum class AppLandingType(private val value: String) {
    NONE("none"),
    OFFERWALL("offerwall"),
    NEWS_PICK("newspick"),
    PICK("pick"),
    USE_CASH("usecash"),
    INVENTORY("inventory"),
    INVITE("invite"),
    NOTICE("notice"),
    ROULETTE("roulette"),
    BANKING("banking"),
    EXTERNAL_LINK("link"),
    FROM_NOTIFICATION("notification");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives NONE. */
        fun from(value: String): AppLandingType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
