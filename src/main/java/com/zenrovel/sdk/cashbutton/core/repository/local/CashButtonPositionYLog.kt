package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class CashButtonPositionYLog(
    private val value: Float,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Same format as the X log, so 0 prints as 0.0.
        return "OverlayButton: setPositionY $value"
    }
}
