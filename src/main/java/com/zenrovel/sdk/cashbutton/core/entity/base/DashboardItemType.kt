package com.zenrovel.sdk.cashbutton.core.entity.base

/** The items of the dashboard. */
enum class DashboardItemType(val typeName: String) {
    DEFAULT_CASH("default_cash"),
    DEFAULT_OFFERWALL("default_offerwall"),
    DEFAULT_NEWS_PICK("default_news_pick"),
    DEFAULT_INVENTORY("default_inventory"),
    DEFAULT_FRIEND_INVITE("default_friend_invite"),
    OFFERWALL("offerwall"),
    NEWS("news"),
    FEED("feed"),
    PICK("pick"),
    PURCHASE("purchase"),
    EXCHANGE("exchange"),
    BANKING("banking"),
    NAVERPAY("naverpay"),
    MENU_MORE("menu_more");


    companion object {
        /** Matching ignores case; an unknown value gives DEFAULT_CASH. */
        fun from(value: String): DashboardItemType = values().firstOrNull { it.typeName.equals(value, ignoreCase = true) } ?: DEFAULT_CASH
    }
}
