package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class OfferWallTabListErrorLog(
    private val e: Exception,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Only e.message is logged; a null message shows as error:null.
        return "PrefRepository -> OfferWall -> tabList -> Exception -> { error:${e.message} }"
    }
}
