package com.zenrovel.sdk.cashbutton.core.widget.dashboard

/** An offerwall campaign shown on the dashboard, with its action button's text and colour. */
data class DashboardOfferWallItemEntity(
    val itemID: String,
    val title: String,
    val amount: Int,
    val imageUrl: String,
    val actionName: String,
    val actionBGColor: String,
)
