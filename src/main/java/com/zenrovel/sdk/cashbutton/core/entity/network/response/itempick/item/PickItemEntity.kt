package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item

/** One cash item of the pick (draw) or purchase list: its price, entries and last winner. */
data class PickItemEntity(
    val pickItemID: String,
    val brandName: String,
    val title: String,
    val amount: Int,
    val imageUrl: String,
    val absolute: Boolean,
    val categoryName: String,
    val entryCount: Int,
    val nickname: String,
    val winDateTime: String?,
)
