package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardRemoveOfferWallLog(
    private val advertiseID: String,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // The advertise ID follows a single space, with no quoting or key name.
        return "DashboardView -> removeOfferWalls $advertiseID"
    }
}
