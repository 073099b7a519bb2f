package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.widget.dashboard.DashboardOfferWallItemEntity

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallAfterLog(
    private val afterList: List<DashboardOfferWallItemEntity>,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Only the size is logged. The list is held until invoke reads it.
        return "DashboardView -> showOfferWallItem2 -> ${afterList.size}"
    }
}
