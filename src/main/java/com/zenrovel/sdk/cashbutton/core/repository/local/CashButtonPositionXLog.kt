/*
 * Produces the log text for a setPositionX value and assembles the string only when invoke is
 * called.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class CashButtonPositionXLog(
    private val value: Float,
) : Lambda<String>(0), Function0<String> {
    /**
     * The value is captured at construction, so later position changes don't alter the text.
     */
    override fun invoke(): String {
        // Float.toString formatting applies, so Function0 whole value like 120 prints 120.0.
        return "OverlayButton: setPositionX $value"
    }
}
