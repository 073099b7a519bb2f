package com.zenrovel.sdk.cashbutton.core.flow

/** The names the server's client event (GET client/event) and its marks carry. */
object FlowerEvent {
    enum class Type(val value: String) {
        POLLING_CASH_ON_UPDATE_BALANCE("Cash.onUpdateBalance"),
        POLLING_MARKER_ON_MARK("Marker.onMark"),
        POLLING_NOTIFYCATION_ON_NOTIFY("Notification.onNotify"),
    }

    enum class MarketType(val value: String) {
        NEW("new"),
    }

    enum class MarketName(val value: String) {
        OFFERWALL_REWARD_LIST("offerwall-reward-list"),
        NEWS_PICK_LIST("newspick-list"),
    }
}
