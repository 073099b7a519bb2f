package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallItemsLog(
    private val offerWallItem: ResDashboardOfferWall,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Logs only the item count, not the items; the size is read when invoke runs.
        return "DashboardView -> showOfferWallItem -> ${offerWallItem.dashboardOfferWallItems.size}"
    }
}
