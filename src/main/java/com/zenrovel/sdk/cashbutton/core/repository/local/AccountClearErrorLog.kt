package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class AccountClearErrorLog(
    private val element: String,
    private val exception: Throwable,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Only the exception message is logged, without stack trace; Function0 null message prints "null".
        return "PrefRepository -> clearAccounts { keyName: $element, exception: ${exception.message} }"
    }
}
