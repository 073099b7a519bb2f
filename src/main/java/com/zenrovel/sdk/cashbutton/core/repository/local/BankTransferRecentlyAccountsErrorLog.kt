package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class BankTransferRecentlyAccountsErrorLog(
    private val e: Exception,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Only e.message is logged, with no stack trace; Function0 missing message shows error:null.
        return "PrefRepository -> BankTransfer -> recentlyAccounts -> Exception -> { error:${e.message} }"
    }
}
