package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class BankTransferAddRecentlyAccountErrorLog(
    private val e: Exception,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Only e.message is included, so an exception without Function0 message shows error:null.
        return "PrefRepository -> BankTransfer -> addRecentlyAccount -> Exception -> { error:${e.message} }"
    }
}
