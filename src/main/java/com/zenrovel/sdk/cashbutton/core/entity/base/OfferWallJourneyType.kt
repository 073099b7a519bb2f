package com.zenrovel.sdk.cashbutton.core.entity.base

/** Where a user is in an offerwall campaign. */
enum class OfferWallJourneyType(private val value: String) {
    NONE("none"),
    PARTICIPATE("participate"),
    COMPLETED_REWARDED("completed_rewarded"),
    COMPLETED_NOT_REWARDED("completed_not_rewarded"),
    COMPLETED_FAILED("completed_failed");

    fun getValue(): String = value
}
