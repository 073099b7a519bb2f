/*
 * Produces the log text for a setPositionY value and assembles it only when invoke is called.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class CashButtonPositionYLog(
    private val value: Float,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Float formatting applies, so 48.5 prints as 48.5 and 48 prints as 48.0.
        return "OverlayButton: setPositionY $value"
    }
}
