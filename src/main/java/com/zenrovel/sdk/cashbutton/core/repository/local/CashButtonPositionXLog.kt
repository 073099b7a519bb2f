package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class CashButtonPositionXLog(
    private val value: Float,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Float.toString formatting applies, so a whole value like 120 prints 120.0.
        return "OverlayButton: setPositionX $value"
    }
}
