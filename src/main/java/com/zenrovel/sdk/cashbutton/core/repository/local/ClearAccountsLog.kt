/*
 * Supplies a fixed clearAccounts log line on demand.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal object ClearAccountsLog : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "PrefRepository -> clearAccounts"
    }
}
