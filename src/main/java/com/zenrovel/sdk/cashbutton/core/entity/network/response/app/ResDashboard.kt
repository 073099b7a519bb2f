package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.DashboardItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The dashboard's items, in order. */
class ResDashboard : EnvelopeSuccess() {
    var dashboardItems: List<DashboardItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<DashboardItemEntity>()
        json(responseValue).optJSONArray("items")?.until {
            list.add(
                DashboardItemEntity(
                    _type = DashboardItemType.from(it.toStringValue("type")),
                    id = it.toStringValue("id"),
                    itemID = it.toStringValue("itemID"),
                    title = it.toStringValue("title"),
                    imageUrl = it.toStringValue("imageUrl"),
                    amount = it.toIntValue("amount"),
                    cash = it.toIntValue("cash"),
                )
            )
        }
        dashboardItems = list
    }
}
