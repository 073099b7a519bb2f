package com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType

/** An item of the dashboard: its kind, and for server items their ID, title, image and amounts. */
data class DashboardItemEntity(
    private val _type: DashboardItemType,
    val id: String = "",
    val itemID: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val amount: Int = 0,
    val cash: Int = 0,
) {
    val itemType: DashboardItemType get() = _type
}
