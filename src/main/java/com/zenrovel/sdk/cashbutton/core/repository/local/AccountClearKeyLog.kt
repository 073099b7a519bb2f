/*
 * Builds a log line naming one key handled by clearAccounts, and assembles the string only when
 * invoke is called.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class AccountClearKeyLog(
    private val element: String,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The key is inserted as is, with no quoting.
        return "PrefRepository -> clearAccounts { keyName: $element }"
    }
}
