package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal object ClearAccountsLog : m_2<String>(0), a<String> {
    override fun invoke(): String {
        return "PrefRepository -> clearAccounts"
    }
}
