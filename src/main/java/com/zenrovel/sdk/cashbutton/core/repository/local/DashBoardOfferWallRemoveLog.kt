package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallRemoveLog(
    private val id: String,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Shares the showOfferWallItem prefix with the count log; only "remove" tells them apart.
        return "DashboardView -> showOfferWallItem -> remove $id"
    }
}
