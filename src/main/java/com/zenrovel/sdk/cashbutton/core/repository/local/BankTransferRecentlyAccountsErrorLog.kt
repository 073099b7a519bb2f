package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class BankTransferRecentlyAccountsErrorLog(
    private val e: Exception,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Only e.message is logged, with no stack trace; a missing message shows error:null.
        return "PrefRepository -> BankTransfer -> recentlyAccounts -> Exception -> { error:${e.message} }"
    }
}
