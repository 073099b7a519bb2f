package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.g0.c.a
import kotlin.g0.d.m_2

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class AccountClearErrorLog(
    private val element: String,
    private val exception: Throwable,
) : m_2<String>(0), a<String> {
    override fun invoke(): String {
        // Only the exception message is logged, without stack trace; a null message prints "null".
        return "PrefRepository -> clearAccounts { keyName: $element, exception: ${exception.message} }"
    }
}
