package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType

interface IDashboardItemCallback {
    fun onSelected(itemType: DashboardItemType, itemCode: String)
}
